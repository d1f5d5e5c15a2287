/*
 * Binds attachment rows and lets each row either open its file or download it into the shumahaoli
 * folder under the SD root. convert labels the button 查看 or 下载 by whether the file exists, and
 * passes that check through the shared preference flag accessload. A tap restores the row's
 * values, then calls open when the file is present or showDialog otherwise. Confirming runs
 * downFile on a new thread, which posts its result code to handler to update the row.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.AccessBean;
import com.veldevo.shumahaoli.utils.FileUtils;
import com.veldevo.shumahaoli.utils.HttpDownloader;
import com.veldevo.shumahaoli.utils.OpenFileUtils;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 附件
 */
public class AccessAdapter extends QuickAdapter<AccessBean> {
	private SharedPreferences sp;

	/**
	 * Each convert call overwrites these, and the click listener restores its row's values,
	 * because open, showDialog, downFile and handler read only the fields.
	 */
	private String name;
	private String url;
	private String filename;
	// 当前下载的document的路径名称
	private String path;
	private ProgressBar progress;
	private Button download;
	private FileUtils fileUtils;
	// 下载类
	private HttpDownloader httpDownLoader;
	private Intent intent;
	private RelativeLayout access_rel;

	public AccessAdapter(Context context, List<AccessBean> lists) {
		super(context, R.layout.frag_accessfragment_item, lists);
	}

	protected void getText() {
		if (SharedPreferencesUtil
				.readBoolean(context, "accessload", false)) {
			download.setText("查看");
		} else {
			download.setText("下载");
		}
	}

	// 打开文件
	protected void open() {
		// The viewer intent is chosen by the suffix of the file name. "docx" and "xlsx" are listed
		// separately because they do not end with "doc" or "xls". Any other file is offered to
		// every viewer.
		if (name.endsWith("doc") || name.endsWith("docx")) {
			intent = OpenFileUtils.getWordFileIntent(path);
		} else if (name.endsWith("ppt")) {
			intent = OpenFileUtils.getPptFileIntent(path);
		} else if (name.endsWith("pdf")) {
			intent = OpenFileUtils.getPdfFileIntent(path);
		} else if (name.endsWith("xls") || name.endsWith("xlsx")) {
			intent = OpenFileUtils.getExcelFileIntent(path);
		} else {
			intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "*/*");
		}
		context.startActivity(intent);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, AccessBean item) {

		// text
		ImageView view = helper.getView(R.id.fj_image);
		name = item.getName();
		helper.setText(R.id.img_name, name);
		helper.setText(R.id.img_time, item.getCdate());
		url = item.getUrl();

		Log.e("文档url", "我的哦" + url);
		progress = helper.getView(R.id.progress);
		access_rel = helper.getView(R.id.access_rel);
		fileUtils = new FileUtils();

		// For a name such as report.pdf this is the SD root path followed by
		// shumahaoli/report.pdf.
		path = fileUtils.getSDPATH() +"shumahaoli/"+  name;

		// One key serves every row, so it is overwritten with this row's check just before getText
		// reads it.
		SharedPreferencesUtil.saveBoolean(context,
				"accessload", fileUtils.isFileExist("shumahaoli/" + name));
		download = helper.getView(R.id.download);
		getText();
		final String rowName = name, rowUrl = url, rowPath = path;
		final ProgressBar rowProgress = progress;
		final Button rowDownload = download;
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields hold the row drawn last, so the tapped row's values are put back first.
				name = rowName; url = rowUrl; path = rowPath; progress = rowProgress; download = rowDownload;
				// Rechecked at tap time, since the file may have been downloaded or deleted after
				// the row was drawn.
				SharedPreferencesUtil.saveBoolean(context,
						"accessload", fileUtils.isFileExist("shumahaoli/" + name));
				if (SharedPreferencesUtil.readBoolean(context,
						"accessload", false)) {
					open();
				} else {
					showDialog();
				}
			}
		});

	}
	


	protected void showDialog() {
		new AlertDialog.Builder(context)
				.setTitle("下载提示")
				.setMessage("请确认是否下载！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Hiding the button stops this row from being tapped again until handler
						// shows it.
						progress.setVisibility(View.VISIBLE);
						download.setVisibility(View.GONE);
						downFile();

					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() { // 设置反正按钮
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				}).show();
	}

	/** 使用Handler更改进度条显示状态 */
	public Handler handler = new Handler() {
		// Results 0 and 1 both show the button as 查看 and store true; -1 shows 下载失败 and keeps the
		// flag as it was; any other value leaves the progress bar showing.
		public void handleMessage(Message msg) {
			int res = msg.what;
			switch (res) {
			case 0:
				progress.setVisibility(View.GONE);
				download.setVisibility(View.VISIBLE);
				download.setText("查看");
				SharedPreferencesUtil.saveBoolean(context,
						"accessload", true);
				break;
			case 1:
				progress.setVisibility(View.GONE);
				download.setText("查看");
				SharedPreferencesUtil.saveBoolean(context,
						"accessload", true);
				download.setVisibility(View.VISIBLE);
				break;
			case -1:
				progress.setVisibility(View.GONE);
				download.setText("下载失败");
				download.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/** 文件下载 */
	protected void downFile() {
		// The download runs off the calling thread; handler, built without a Looper argument,
		// delivers the result on the thread that created the adapter.
		new Thread() {
			public void run() {
				int result;
				// 创建下载对象 并覆写下载的状态存储值

				if (isInsideFolder(name)) {
					httpDownLoader = new HttpDownloader(url, "shumahaoli/", name);
					result = httpDownLoader.downfile();
					filename = httpDownLoader.getFilename();
				} else {
					result = -1;
				}
				// 发送消息给进度条，改变进度状态
				Message msg = new Message();
				msg.what = result;
				handler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Canonical paths remove .. segments, and the trailing separator rejects a neighbour such as
	 * ../shumahaoli2/x.pdf, whose path only starts with the folder's path; a null name or an
	 * IOException gives false, which downFile reports as -1.
	 */
	private boolean isInsideFolder(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			File base = new File(new FileUtils().getSDPATH() + "shumahaoli/").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
