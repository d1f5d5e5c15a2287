/*
 * Logs info and error messages under one tag, only when BuildConfig.DEBUG is true.
 */
package com.veldevo.shumahaoli.utils;

import android.util.Log;

import com.veldevo.shumahaoli.BuildConfig;

/** 只在DEBUG版输出的日志 */
public class MyLog {
	private static final String TAG = "shumahaoli";

	public static void orz(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
