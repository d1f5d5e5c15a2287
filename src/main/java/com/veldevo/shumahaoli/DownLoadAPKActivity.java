/*
 * Downloads the app package from a fixed URL into app-private storage while showing its progress,
 * then finishes and reports success or failure to the caller through setResult. onCreate raises
 * mIsDownloading and starts two threads. DownloadThread copies the response into a file byte by
 * byte and counts each byte in mDownloadedFileSize, while DownloadListenerThread checks that count
 * every 50 ms and posts progress messages. mHandler applies those messages on the thread that
 * created the activity, and the single completion message sent for each attempt finishes the
 * activity. The size counters are plain ints written by the download thread; only mIsDownloading
 * is volatile, which lets the polling thread see when to stop.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

public class DownLoadAPKActivity extends Activity {
	private static final int MESSAGE_UPDATE_PROGRESS = 1;

	private static final int MESSAGE_DOWNLOAD_COMPLETE = 6;

	private static final int MESSAGE_GET_FILE_SIZE = 4;

	private ProgressBar mProgressBar;

	private TextView mProgressTextView;
 
	private int mDownloadedFileSize;
 
	private int mFileSize;

	private volatile boolean mIsDownloading;

	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE_PROGRESS:
				// Multiplying by 1.0f makes the division floating point. For example, 512 of 2048
				// bytes gives 0.25 * 100 = 25, shown as "25%". mFileSize is above 0 here because
				// the polling thread posts only in that case.
				int downloadPercent = (int) ((mDownloadedFileSize * 1.0f)
						/ mFileSize * 100);
				String template = "{0}%";
				String taskInfo = MessageFormat.format(template,
						downloadPercent, formatFileSize(mDownloadedFileSize),
						formatFileSize(mFileSize));
				mProgressTextView.setText(taskInfo);
				// Progress is counted in bytes because the bar's maximum was set to the content
				// length.
				mProgressBar.setProgress(mDownloadedFileSize);
				break;

			case MESSAGE_DOWNLOAD_COMPLETE:

				Intent intent = new Intent();

				intent.putExtra("121", "121");

				// arg1 carries the failing reply code, or -1 for an I/O error; 0 means the APK is saved
				setResult(msg.arg1 == 0 ? RESULT_OK : RESULT_CANCELED, intent);

				finish();
				break;

			default:
				break;

			}

			return false;
		}
	});

	private final String formatFileSize(int filesize) {

		// Converts bytes to megabytes cut to two decimals. For example, 1,500,000 bytes is 1.4305
		// MB; times 100 is 143.05, the cast gives 143, and dividing by 100 gives "1.43M".
		float retsize = (int) (filesize * 1.0f / 1024.0f / 1024.0f * 100) / 100.0f;

		return retsize + "M";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_down_load_apk);
		// Touches outside the window do not finish the activity, so it stays until the completion
		// message arrives.
		setFinishOnTouchOutside(false);

		mProgressBar = (ProgressBar) findViewById(R.id.pg_progress_bar);
		mProgressTextView = (TextView) findViewById(R.id.tv_progress);

		mProgressBar.setProgress(0);
		mProgressTextView.setText("等待加载");
		// The flag is set before either thread starts, so the polling loop does not end on its
		// first check.
		mIsDownloading = true;
		new DownloadThread().start();
		new DownloadListenerThread().start();

	}

	private final class DownloadThread extends Thread {

		private String filepath = CaxaApi.downloadUrl;

		public DownloadThread() {

		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				URL url = new URL(this.filepath);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				// If the connection is not made within 3 seconds, an IOException follows, which is
				// handled below as a -1 result.
				conn.setConnectTimeout(3000);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.connect();
				if (conn.getResponseCode() == 200) {

					// getContentLength returns -1 when the server sends no length, and the polling
					// thread then posts no progress because it needs a size above 0.
					mFileSize = conn.getContentLength();
					mProgressBar.setMax(mFileSize);

					Message msg = mHandler.obtainMessage();
					msg.what = MESSAGE_GET_FILE_SIZE;
					mHandler.sendMessage(msg);

					String appname = "";
					// App-private, so no other app can swap the file before it is installed
					File file = new File(getFilesDir(), !TextUtils
							.isEmpty(appname) ? new StringBuilder(appname)
							.append(".apk").toString() : "shumahaoli.apk");

					bis = new BufferedInputStream(
							conn.getInputStream());

					bos = new BufferedOutputStream(
							new FileOutputStream(file));

					int c;
					// Reading one byte at a time keeps mDownloadedFileSize an exact byte count for
					// the progress display.
					while ((c = bis.read()) != -1) {

						bos.write(c);

						mDownloadedFileSize++;

					}

					bos.flush();
					bos.close();
					bis.close();
					// Readable by the package installer; only this app can write it
					file.setReadable(true, false);
					// Clearing the flag before the completion message is posted lets the polling
					// loop end.
					mIsDownloading = false;
					msg = mHandler.obtainMessage();
					msg.what = MESSAGE_DOWNLOAD_COMPLETE;
					mHandler.sendMessage(msg);
					// Records in the shared application state that the package was saved; only
					// this path sets it.
					MyApplication.DownApkFlag = 1;

				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = MESSAGE_DOWNLOAD_COMPLETE;
					// Any code other than 200, for example 404, goes in arg1, which the handler
					// turns into RESULT_CANCELED.
					msg.arg1 = conn.getResponseCode();
					mHandler.sendMessage(msg);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DOWNLOAD_COMPLETE, -1, 0));
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DOWNLOAD_COMPLETE, -1, 0));
			} finally {
				// Runs on every path, so the polling thread stops even after an error, and it
				// closes whichever streams and connection were opened.
				mIsDownloading = false;
				try {
					if (bos != null) bos.close();
					if (bis != null) bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}
		}
	}

	private final class DownloadListenerThread extends Thread {
		@Override
		public void run() {
			// Polls the download state and posts progress updates while the download runs
			while (mIsDownloading) {
				// Posts only once the size is known and some bytes have arrived, and not when the
				// count goes past the reported length, so the percent stays between 0 and 100.
				if (mFileSize > 0 && mDownloadedFileSize > 0
						&& mDownloadedFileSize <= mFileSize) {
					Message msg = mHandler.obtainMessage();
					msg.what = MESSAGE_UPDATE_PROGRESS;
					mHandler.sendMessage(msg);
				}
				try {
					// Sleeping 50 ms limits progress updates to about 20 per second.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
