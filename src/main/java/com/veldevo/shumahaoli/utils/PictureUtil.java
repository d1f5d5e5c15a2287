/*
 * Shrinks an image file so its longer side is at most MAX_SIDE and writes it as a JPEG at quality
 * 80 to a temp file in the cache directory. The second method deletes such files by path.
 */
package com.veldevo.shumahaoli.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 上传前把图片缩小、压缩成缓存目录里的临时jpg，上传后删除。
 */
public class PictureUtil {
	private static final int MAX_SIDE = 800;

	/**
	 * @return 临时文件的路径；图片读不出来时抛IOException
	 */
	public static String bitmapToPath(String filePath) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first decode reads bounds only: it fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(filePath, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved result would still be at least 800. Example:
		// 3200 px gives 2 (1600) and then 4 (800), and stops at 4.
		while (side / (opts.inSampleSize * 2) >= MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
		if (bm == null) {
			throw new IOException("图片无法读取：" + filePath);
		}
		float scale = MAX_SIDE / (float) Math.max(bm.getWidth(), bm.getHeight());
		// Exact scaling after sampling. Example: a 1200 px image is not sampled, so scale is 0.667
		// and the result is 800 px.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale), true);
			bm.recycle();
			bm = scaled;
		}
		File file = File.createTempFile("upload", ".jpg", UIUtils.getContext().getCacheDir());
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
			bm.recycle();
		}
		return file.getAbsolutePath();
	}

	/** 删除bitmapToPath生成的临时文件 */
	public static void deleteImgTmp(List<String> paths) {
		for (String path : paths) {
			// The boolean result of delete is ignored, so missing files pass without notice.
			new File(path).delete();
		}
	}
}
