/*
 * Shows full-screen image pages, one ImageDetailFragment per URL, with an indicator that the page
 * listener keeps in step. The launching intent must carry the "image_urls" bundle with a String[]
 * under "urls", because onCreate reads it before anything else is set up.
 */
package com.veldevo.shumahaoli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.veldevo.shumahaoli.fragment.ImageDetailFragment;

/**
 * Description: 图片浏览. Pages the "urls" of the "image_urls" bundle from "image_index".
 */
public class ImagePagerActivity extends FragmentActivity {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = (String[]) getIntent().getBundleExtra("image_urls").getSerializable("urls");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls[position]);
			}

			@Override
			public int getCount() {
				return urls.length;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The indicator is set here for the opening page as well, whether or not the listener
		// fires for it. getCurrentItem gives the index the pager actually kept, which it clamps to
		// the adapter's range.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Positions are zero-based, so page 0 of 5 URLs is shown through viewpager_indicator as 1
		// and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
	}
}
