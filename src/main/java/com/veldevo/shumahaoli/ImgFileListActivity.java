/*
 * Lets the user pick pictures from external storage in a grid, then hands the picked absolute
 * paths to MPSUtil.MPSBroadCast when the finish checkbox is tapped. A background thread walks the
 * storage tree and posts the found paths back to the UI thread, where they are appended to the
 * adapter. The selected list is shared by the grid's click handler, which toggles entries, and by
 * convert, which ticks each cell from it. Both run on the UI thread. Paths are broadcast in the
 * order they were picked.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.MPSUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片选择. Lists the pictures on external storage; the ticked paths go to
 * MPSUtil.MPSBroadCast on 完成.
 */
public class ImgFileListActivity extends Activity {
	private final List<String> selected = new ArrayList<String>();
	private QuickAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgfilelist);
		((TextView) findViewById(R.id.tv_title)).setText("选择图片");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CheckBox ck_right = (CheckBox) findViewById(R.id.ck_right);
		ck_right.setVisibility(View.VISIBLE);
		ck_right.setText(R.string.finish);
		ck_right.setBackgroundDrawable(null);
		ck_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection still broadcasts, as a zero-length array.
				MPSUtil.MPSBroadCast(selected.toArray(new String[selected.size()]));
				finish();
			}
		});
		// The adapter starts with no rows, and the scan fills it later through addAll.
		adapter = new QuickAdapter<String>(this, R.layout.imgsitem, null) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				ImageLoader.getInstance().displayImage("file://" + item, (ImageView) helper.getView(R.id.imageView1), MyApplication.image_Options);
				((CheckBox) helper.getView(R.id.checkBox1)).setChecked(selected.contains(item));
			}
		};
		GridView gridView1 = (GridView) findViewById(R.id.gridView1);
		gridView1.setAdapter(adapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) parent.getItemAtPosition(position);
				// List.remove returns false when the path was not picked, so one tap toggles it:
				// an unpicked path is added at the end, and a picked one is dropped.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		// The walk can take long, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				final List<String> pics = new ArrayList<String>();
				findPics(Environment.getExternalStorageDirectory(), pics);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter's ArrayList is not synchronized and notifyDataSetChanged
						// belongs on the UI thread, so the results are handed over here.
						adapter.addAll(pics);
					}
				});
			}
		}.start();
	}

	private void findPics(File dir, List<String> pics) {
		// listFiles returns null for an unreadable directory or an I/O error, which simply ends
		// that branch.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			// Hidden entries, dot folders included, are skipped before the directory test, so
			// their subtrees are never walked.
			if (f.isHidden()) {
				continue;
			}
			if (f.isDirectory()) {
				findPics(f, pics);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				pics.add(f.getAbsolutePath());
			}
		}
	}
}
