package com.veldevo.shumahaoli.utils;

import android.content.Context;

public class ScreenTools {
	private static ScreenTools mScreenTools;
	private float density;

	private ScreenTools(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static ScreenTools instance(Context context) {
		if (mScreenTools == null) {
			mScreenTools = new ScreenTools(context);
		}
		return mScreenTools;
	}

	public int dip2px(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
