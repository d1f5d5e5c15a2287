/*
 * Frame that holds content children together with state pages for loading, empty and error. It
 * keeps either the content or one page visible. Page layouts and the retry view id come from XML
 * attributes, with built-in defaults. Each page is inflated on first use and cached by its layout
 * id.
 */
package com.veldevo.shumahaoli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldevo.shumahaoli.R;

/**
 * 包住一个内容视图，在加载中、空数据、加载失败页面和内容之间切换。调用 show* 之前显示内容。
 */
public class LoadingLayout extends FrameLayout {
	private int mLoadingId, mEmptyId, mErrorId, mRetryId;
	/** 已加入的状态页，以布局 id 为键；其余子视图都是内容 */
	private final SparseArray<View> mPages = new SparseArray<View>();

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
		mLoadingId = a.getResourceId(R.styleable.LoadingLayout_loadingView, R.layout.loading_page_loading);
		mEmptyId = a.getResourceId(R.styleable.LoadingLayout_emptyView, R.layout.loading_page_empty);
		mErrorId = a.getResourceId(R.styleable.LoadingLayout_errorView, R.layout.loading_page_error);
		mRetryId = a.getResourceId(R.styleable.LoadingLayout_retryView, R.id.page_bt);
		a.recycle();
	}

	public void showLoading() {
		show(mLoadingId, null);
	}

	public void showContent() {
		show(0, null);
	}

	public void showEmpty(OnClickListener retry) {
		show(mEmptyId, retry);
	}

	public void showError(OnClickListener retry) {
		show(mErrorId, retry);
	}

	/** layoutId 为 0 时显示内容，否则显示该状态页并把 retry 设给它的重试视图 */
	private void show(int layoutId, OnClickListener retry) {
		View page = null;
		if (layoutId != 0) {
			page = mPages.get(layoutId);
			// The page is inflated with this view as parent only for its LayoutParams, added
			// separately and cached, so later calls reuse the same view.
			if (page == null) {
				page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
				mPages.put(layoutId, page);
				addView(page);
			}
			// Each call replaces the earlier listener, and null clears it; showLoading always
			// passes null.
			View retryView = page.findViewById(mRetryId);
			if (retryView != null) {
				retryView.setOnClickListener(retry);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For content (page is null), every child not in mPages is shown and all pages are
			// hidden. Otherwise only the chosen page is shown.
			boolean visible = page == null ? mPages.indexOfValue(child) < 0 : child == page;
			child.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
