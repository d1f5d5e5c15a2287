/*
 * Forwards to FlowDetailsActivity.setListViewHeightBasedOnChildren so code outside that activity
 * can size a ListView the same way.
 */
package com.veldevo.shumahaoli.utils;

import android.widget.ListView;

import com.veldevo.shumahaoli.FlowDetailsActivity;

public class ScrollViewUtil {

	/**
	 * ScrollView里的ListView：把高度设成所有行加分隔线的高度，与流程详情页的做法相同。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		FlowDetailsActivity.setListViewHeightBasedOnChildren(listView);
	}
}
