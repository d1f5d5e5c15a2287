/*
 * ListView version of the pull-to-refresh container. It builds the list, tells the base class
 * whether the list sits at its top or bottom so the base can decide on pulls, and starts a load
 * when scrolling stops at the bottom while scroll loading is enabled.
 */
package com.veldevo.shumahaoli.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉或滑动到底部加载更多的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动停止时最后一项已完整显示，即开始加载更多
				if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
					// startLoading ignores the call while the footer is already REFRESHING, so
					// repeated idle events start only one load.
					startLoading();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// A missing or empty adapter counts as being at both ends, so pulling still works with no
		// items.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = listView.getChildAt(0);
		// The list is at its top only when item 0 is visible and its top is not above the top
		// padding. A first row scrolled partly out of view does not count.
		return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = listView.getLastVisiblePosition();
		if (last < adapter.getCount() - 1) {
			return false;
		}
		// getChildAt counts only visible rows, so the index is the position minus the first
		// visible position. Example: first visible 10 and last 14 give child 4.
		View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
		// The last row must end at or above the bottom padding edge, which means it is fully
		// shown.
		return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
