/*
 * Footer view for pull-to-load. setState records the state and drives the progress bar and the
 * hint text. getContentSize reports the measured height of the content row.
 */
package com.veldevo.shumahaoli.customview.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldevo.shumahaoli.R;

/**
 * 上拉加载的尾部布局：进度条和提示文字
 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {
	private final View mContent, mProgressBar;
	private final TextView mHintView;
	private State mState = State.NONE;

	public FooterLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this);
		mContent = findViewById(R.id.pull_to_load_footer_content);
		mProgressBar = findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// Applying RESET in the constructor makes the first display show the state-driven text
		// instead of the layout's defaults.
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		// This is zero until the view has been measured.
		return mContent.getMeasuredHeight();
	}

	@Override
	public void setState(State state) {
		mState = state;
		boolean refreshing = state == State.REFRESHING;
		mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
		// There are three hints: the refreshing label, the ready-to-release hint, and the normal
		// hint for every other state, NONE and RESET included.
		mHintView.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
				: state == State.RELEASE_TO_REFRESH ? R.string.pull_to_refresh_footer_hint_ready
				: R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	public State getState() {
		return mState;
	}

	/** 尾部没有箭头，拉动比例只体现在提示文字上（见 setState） */
	@Override
	public void onPull(float scale) {
	}
}
