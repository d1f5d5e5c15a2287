/*
 * Header view shown above the refreshable content. It inflates its layout, keeps the current State
 * and maps each state to arrow and progress-bar visibility and to a hint text. PullToRefreshBase
 * calls onPull while the header is dragged, and calls setState as the drag crosses the header
 * height or as a refresh starts or ends.
 */
package com.veldevo.shumahaoli.customview.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldevo.shumahaoli.R;

/**
 * 下拉刷新的头部布局：箭头、进度条、提示文字和最后更新时间
 */
public class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {
	private final View mContent, mArrow, mProgressBar;
	private final TextView mHintView, mTimeView;
	/**
	 * NONE lasts only until the constructor calls setState(RESET).
	 */
	private State mState = State.NONE;

	public HeaderLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		mContent = findViewById(R.id.pull_to_refresh_header_content);
		mArrow = findViewById(R.id.pull_to_refresh_header_arrow);
		mProgressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		setState(State.RESET);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mTimeView.setText(label);
	}

	@Override
	public int getContentSize() {
		// This is the height of the inner content view, not of this frame. The pull thresholds in
		// PullToRefreshBase compare the scroll distance against it, so it reads 0 until the header
		// has been measured.
		return mContent.getMeasuredHeight();
	}

	@Override
	public void setState(State state) {
		mState = state;
		boolean refreshing = state == State.REFRESHING;
		// The arrow and the progress bar swap. Only REFRESHING shows the spinner; every other
		// state shows the arrow.
		mArrow.setVisibility(refreshing ? INVISIBLE : VISIBLE);
		mProgressBar.setVisibility(refreshing ? VISIBLE : INVISIBLE);
		if (state == State.RESET) {
			// Only RESET turns the arrow back down. Other states keep whatever rotation onPull
			// last set.
			mArrow.setRotation(0);
		}
		mHintView.setText(refreshing ? R.string.pull_to_refresh_header_hint_loading
				: state == State.RELEASE_TO_REFRESH ? R.string.pull_to_refresh_header_hint_ready
				: R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	public State getState() {
		return mState;
	}

	/** 拉过头部高度（scale >= 1）时箭头朝上，表示松开即可刷新 */
	@Override
	public void onPull(float scale) {
		mArrow.setRotation(scale >= 1 ? 180 : 0);
	}
}
