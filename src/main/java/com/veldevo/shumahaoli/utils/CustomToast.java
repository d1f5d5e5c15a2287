/*
 * Shows one toast at a time and cancels it after the requested number of milliseconds, using a
 * handler on the main looper.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长(毫秒)的Toast，新的提示替换正在显示的提示。须在主线程调用。
 */
public class CustomToast {
	/**
	 * The last toast shown; it is cancelled when the next one starts.
	 */
	private static Toast mToast;

	public static void showToast(Context mContext, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		final Toast toast = Toast.makeText(mContext.getApplicationContext(), text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		mToast = toast;
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, duration);
	}

	public static void showToast(Context mContext, int resId, int duration) {
		showToast(mContext, mContext.getResources().getString(resId), duration);
	}
}
