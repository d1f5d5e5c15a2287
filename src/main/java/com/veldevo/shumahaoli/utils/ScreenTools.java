/*
 * A single shared instance whose dip2px forwards to UIUtils, which uses the application context.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;

public class ScreenTools {
	private static final ScreenTools mScreenTools = new ScreenTools();

	public static ScreenTools instance(Context context) {
		return mScreenTools;
	}

	/** 与UIUtils.dip2px相同 */
	public int dip2px(int dp) {
		return UIUtils.dip2px(dp);
	}
}
