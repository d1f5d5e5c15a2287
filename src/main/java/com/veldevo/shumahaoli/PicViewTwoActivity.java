/*
 * Full-screen pager that shows one image per entry passed in the starting Intent and can report
 * back which one the user chose to delete. onCreate reads the count, the start position and
 * per-index extras, and turns each path into a loadable URL. It then wires the rotate, back and
 * delete buttons, and pageswitch installs a ViewPager adapter that creates one ZoomImageView per
 * page into mImageViews. The start page is loaded on a background thread when its view is created,
 * while later selections go through selectPage, which updates the counter and title and asks
 * ImageLoader to load that page. curpic starts at the start page and is moved by selectPage; the
 * rotate and delete handlers both act on it.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PicViewTwoActivity extends Activity {

	/**
	 * Number of images, parsed from the "num" extra; it sizes urls, downloadflags, filenames and
	 * dfid.
	 */
	private int num;
	private TextView txt_mypicview_title;

	private ImageButton mBack;
	private ViewPager mViewPager;
	/**
	 * Index of the page opened first, from the "position" extra; instantiateItem loads an image
	 * only for this page.
	 */
	private int mPicPosition;
	Context mContext;
	/**
	 * Index of the page currently shown; read by the rotate and delete handlers.
	 */
	private int curpic=0;
	private TextView tvIndex;
	
	private ProgressBar pb;
	private String operation;
	
	//信息附件图片	
	private String[] filenames;
	/**
	 * Per-image flag: "0" means the path is a local file, and any other value, including null,
	 * means a remote path.
	 */
	private String[] downloadflags;
	private String[] urls;
	private String numpic;
	/**
	 * Page views indexed by pager position and filled by instantiateItem; an entry stays null
	 * until its page has been created.
	 */
	private ImageView[] mImageViews;
	private ImageView bt_pv2_rotate;
	/**
	 * Allocated and filled only when operation is empty or "0"; otherwise it stays null.
	 */
	private String[] dfid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags and the no-title feature are set before setContentView, because window
		// features must be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_pic_view_two);
		mContext=this;
		Intent intent = getIntent();
		operation = intent.getStringExtra("operation");
		numpic = intent.getExtras().getString("num");
		// parseInt throws NumberFormatException if "num" is missing or is not an integer.
		num = Integer.parseInt(numpic);
		pb=(ProgressBar) findViewById(R.id.progress);
		
		String positionstr=intent.getExtras().getString("position");
		mPicPosition = Integer.parseInt(positionstr);
		urls = new String[num];
		downloadflags= new String[num];
		filenames = new String[num];
		if(TextUtils.isEmpty(operation) || operation.equals("0")) dfid=new String[num];
		for (int i = 0; i < num; i++) {
			downloadflags[i]=intent.getExtras().getString("downloadFlag"+i);
			filenames[i]=intent.getExtras().getString("name"+i);
			String UrlStr =  intent.getExtras().getString("path"+i);
			
			if(TextUtils.isEmpty(operation) || operation.equals("0"))
			{
				dfid[i]=intent.getExtras().getString("dfid"+i);
			}
			if(downloadflags[i]!=null && downloadflags[i].equals("0")){
				
				urls[i] = "file://" + UrlStr;
				
			}else{
				UrlStr = UrlStr.replace("\\", "/");
				
				if(UrlStr.contains("http://images.example"))
				{
					urls[i] = UrlStr;
				}else{
					
					if(!TextUtils.isEmpty(operation) && operation.equals("1"))
					{
						urls[i] = UrlStr;
					}else{
						urls[i] = "http://images.example" + UrlStr;
					}
				}
			}
			
			
		}
		// One slot per URL, so pager positions index this array directly.
		mImageViews=new ImageView[urls.length];
		curpic=mPicPosition;
		bt_pv2_rotate=(ImageView) findViewById(R.id.bt_pv2_rotate);
		// Rotates the view stored for curpic, so that page's view must already exist in
		// mImageViews.
		bt_pv2_rotate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ZoomImageView) mImageViews[curpic]).rotate();
			}
		});
		
		txt_mypicview_title = (TextView) findViewById(R.id.txt_mypicview_title);
		// With no file name, the title is the text after the last slash of the URL, e.g.
		// ".../up/b.png" shows "b.png".
		if(TextUtils.isEmpty(filenames[mPicPosition]))
		{
			txt_mypicview_title.setText(urls[mPicPosition].substring(urls[mPicPosition].lastIndexOf("/")+1));
		}else
		{
			txt_mypicview_title.setText(filenames[mPicPosition]);
		}
		
		
		mBack = (ImageButton) findViewById(R.id.bn_mypicview_return);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Returns RESULT_OK with "delpos" set to curpic; this activity itself removes nothing.
		findViewById(R.id.iv_pv2_delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.putExtra("delpos", curpic);
					setResult(RESULT_OK,intent);
					finish();
				}
		});
		if(urls==null){
			
			finish();
		}
		
		tvIndex = (TextView) findViewById(R.id.tv_index);
		// The counter is 1-based: position "1" with num "3" shows "2/3".
		String index = (mPicPosition + 1) + "/" + numpic;
		tvIndex.setText(index);

		mViewPager = (ViewPager) findViewById(R.id.myMesPager);
		
		// pageswitch depends on mViewPager, tvIndex, urls and mImageViews being set first.
		pageswitch();
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with no data Intent, unlike delete, which attaches "delpos".
		setResult(RESULT_OK);
		finish();
	}
	
	
	/**
	 * Builds one ZoomImageView per page. The start page is loaded off the UI thread; other pages
	 * are loaded in selectPage.
	 */
	private void pageswitch() {
		
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each new page takes the current orientation; pages that already exist are
				// updated by onConfigurationChanged.
				final ZoomImageView imageView = new ZoomImageView(getApplicationContext());
				
				//检查手机当前是横屏还是竖屏
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					
					imageView.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
				}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					imageView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
				}
				// Only the start page loads here, because the page-change listener is attached
				// after setCurrentItem and so no selectPage call happens for it. loadImageSync
				// blocks, so it runs on a new thread, and runOnUiThread sets the bitmap and hides
				// the progress bar.
				if(mPicPosition==position){
					pb.setVisibility(View.VISIBLE);
					new Thread(){
						public void run() {
							super.run();
							final Bitmap b = ImageLoader.getInstance().loadImageSync(urls[mPicPosition]);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									imageView.setImageBitmap(b);
									pb.setVisibility(View.GONE);
								}
							});
						};
					}.start();
					
					
								
				}
				
				// Each view is stored by position so that destroyItem, rotate and selectPage can
				// find it again.
				container.addView(imageView);
				mImageViews[position]=imageView;
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view recorded for this position; the mImageViews slot itself stays
				// set.
				container.removeView(mImageViews[position]);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object object) {
				return arg0 == object;
			}

			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead
				// of keeping existing ones.
				return POSITION_NONE;
			}
		});
		// Runs before the listener below is attached, so this jump does not call selectPage.
		mViewPager.setCurrentItem(mPicPosition);// 跳转到本activity的指定的图片上
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	// 选中页面
	protected void selectPage(int position) {
		ImageLoader.getInstance().getDiskCache();
		// Counter is 1-based, e.g. position 0 with num 4 shows "1/4".
		String index = position + 1 + "/" + num;
		tvIndex.setText(index);
		if(TextUtils.isEmpty(filenames[position]))
		{
			txt_mypicview_title.setText(urls[position].substring(urls[position].lastIndexOf("/")+1));
		}else
		{
			txt_mypicview_title.setText(filenames[position]);
		}
		// curpic is updated before the load so that rotate and delete act on this page.
		curpic=position;
		// Loads each time the page is selected, including revisits.
		ImageLoader.getInstance().displayImage(urls[position], mImageViews[position], MyApplication.image_Options);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on key down, then still passes the event to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pages not yet created have null slots and are skipped; they pick up the orientation when
		// they are instantiated.
		if (mImageViews != null) {
			for (int i = 0; i < mImageViews.length; i++) {
				ZoomImageView imageView=(ZoomImageView) mImageViews[i];
				if(imageView!=null)
					imageView.setOrientation(newConfig.orientation);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
