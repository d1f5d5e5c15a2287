/*
 * Viewer for the string array passed as the "urls" extra: a Gallery strip of thumbnails above one
 * large ImageView. init shows the first URL in the large view. Each thumbnail tap loads the tapped
 * URL into the large view through ImageLoader with the shared display options. The array must hold
 * at least one entry, since urls[0] is read straight away.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.veldevo.shumahaoli.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureWatcher extends Activity{

	private String[] urls;
	private Gallery gallery;
	private ImageView zoomimageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picturewatcher);
		gallery=(Gallery)findViewById(R.id.gallery);
		zoomimageView=(ImageView)findViewById(R.id.imageView);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		urls=null;
	}
	
	private void init() {
		Intent intent =getIntent();
		urls=intent.getStringArrayExtra("urls");
		gallery.setAdapter(new MyPicAdapter(urls));
		ImageLoader.getInstance().displayImage(urls[0], zoomimageView, MyApplication.image_Options);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageLoader.getInstance().displayImage(urls[position], zoomimageView, MyApplication.image_Options);
			}
		});
	}
	
	/**
	 * Thumbnail adapter that builds a new ImageView on every getView call without reusing
	 * convertView. Each thumbnail is sized 120 by 120 pixels, fitted to center and loaded from its
	 * own URL.
	 */
	public class MyPicAdapter extends BaseAdapter{
		public String[] urls;
		public MyPicAdapter(String[] urls){
			this.urls=urls;
		}
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView=new ImageView(PictureWatcher.this);
			imageView.setLayoutParams(new Gallery.LayoutParams(120,120));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(urls[position], imageView, MyApplication.image_Options);
			
			return imageView;
		}
		
	}
	
}
