/*
 * Builds ACTION_VIEW intents that open a local file path in another app, with a fixed MIME type
 * for each document kind: Word, PowerPoint, PDF and Excel.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** 用其他应用打开本地文件的Intent */
public class OpenFileUtils {

	private static Intent getIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	public static Intent getWordFileIntent(String path) {
		return getIntent(path, "application/msword");
	}

	public static Intent getPptFileIntent(String path) {
		return getIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getPdfFileIntent(String path) {
		return getIntent(path, "application/pdf");
	}

	public static Intent getExcelFileIntent(String path) {
		return getIntent(path, "application/vnd.ms-excel");
	}
}
