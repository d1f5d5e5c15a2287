/*
 * Static shortcuts that use the application context to inflate views, read strings and colours,
 * and convert dp to px.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;
import android.view.View;

import com.veldevo.shumahaoli.application.MyApplication;

public class UIUtils {

	/** 全局的Application上下文 */
	public static Context getContext() {
		return MyApplication.getApplication();
	}

	public static View inflate(int layoutId) {
		return View.inflate(getContext(), layoutId, null);
	}

	public static String getString(int id) {
		return getContext().getResources().getString(id);
	}

	public static int getColor(int id) {
		return getContext().getResources().getColor(id);
	}

	public static int dip2px(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 3 dp at density 1.5
		// is 4.5, plus 0.5 gives 5.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
