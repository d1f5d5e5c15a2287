/*
 * Decodes an image file downsampled close to the target size, then centre-crops it to exactly w by
 * h.
 */
package com.veldevo.shumahaoli.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ToBitmapUtil {

	/**
	 * 读取图片并居中裁成w×h的缩略图；读不出来时返回null。
	 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The smaller ratio keeps the decoded image at least as large as w by h. Example:
		// 2000×1000 into 200×200 gives min(10, 5) = 5, which decodes 400×200.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / w, opts.outHeight / h));
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
