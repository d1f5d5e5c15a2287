/*
 * Vertical container that stacks a header, a content view created by the subclass, and a footer.
 * Negative padding hides the header and footer, and the layout reveals them by scrolling itself:
 * negative scrollY shows the header and positive shows the footer. Touch handling decides once per
 * gesture whether to take the gesture from the child. It then moves the scroll by finger distance
 * divided by OFFSET_RATIO. On release it either starts a refresh or load or animates back. Callers
 * end a refresh with onPullDownRefreshComplete, and end a load with onPullUpRefreshComplete or by
 * hiding the footer.
 */
package com.veldevo.shumahaoli.customview.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.veldevo.shumahaoli.customview.pulltorefresh.ILoadingLayout.State;

/**
 * 竖直排列头部布局、可刷新的视图和尾部布局。头尾布局在可见区域之外，拉动时滚动本布局把它们露出来。
 *
 * @param <T> 可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Each callback fires when a header or footer enters REFRESHING. That state and the open
	 * scroll position stay until the matching complete method is called or the footer is hidden.
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉松手后开始刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉松手或滑动到底部后开始加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与布局滚动距离之比 */
	private static final float OFFSET_RATIO = 2.5f;
	/**
	 * Length in milliseconds of every smoothScrollTo animation.
	 */
	private static final int SCROLL_DURATION = 200;

	private final T mRefreshableView;
	private final HeaderLoadingLayout mHeaderLayout;
	private final FooterLoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	/**
	 * Pull-down refresh is on by default. Pull-up and scroll-to-bottom loading stay off until
	 * enabled.
	 */
	private boolean mPullRefreshEnabled = true, mPullLoadEnabled, mScrollLoadEnabled;
	/** 本次触摸是否由本布局处理（拉动头部或尾部） */
	private boolean mIsHandledTouchEvent;
	/**
	 * Y of the last consumed position. onTouchEvent advances it only by whole scroll steps, so
	 * sub-pixel remainders carry over to the next event.
	 */
	private float mLastMotionY;
	private final int mTouchSlop;
	/**
	 * Only one scroll animation runs at a time. Both pull and smoothScrollTo cancel the previous
	 * one so it cannot overwrite the finger position.
	 */
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		// This runs inside the superclass constructor, so fields declared in the subclass are not
		// yet initialised when createRefreshableView is called.
		mRefreshableView = createRefreshableView(context);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 is only a starting value; onMeasure sets the real height before every measure
		// pass.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新的视图已到顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的视图已到底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public FooterLoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/** 结束下拉刷新，收起头部 */
	public void onPullDownRefreshComplete() {
		// Does nothing unless a refresh is running, so repeated calls don't trigger another
		// scroll.
		if (mHeaderLayout.getState() == State.REFRESHING) {
			mHeaderLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	/** 结束上拉加载，收起尾部 */
	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == State.REFRESHING) {
			mFooterLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	/** 露出尾部并开始加载更多；滑动加载和上拉松手都由此开始 */
	protected void startLoading() {
		// Prevents a second load while one is running, for example when both the idle-scroll
		// listener and a release trigger startLoading.
		if (mFooterLayout.getState() == State.REFRESHING) {
			return;
		}
		// The caller may have set the footer GONE to end an earlier load, so it is made visible
		// again before scrolling to it.
		mFooterLayout.setVisibility(VISIBLE);
		mFooterLayout.setState(State.REFRESHING);
		// A positive scroll equal to the footer content height shows exactly the footer content.
		smoothScrollTo(mFooterLayout.getContentSize());
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		mHeaderLayout.setState(State.REFRESHING);
		// A negative scroll equal to the header content height keeps just the header content
		// visible during the refresh.
		smoothScrollTo(-mHeaderLayout.getContentSize());
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 负的上下 padding 把头尾布局移出可见区域，可刷新的视图占满本布局的高度
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderLayout.measure(widthMeasureSpec, unspecified);
		mFooterLayout.measure(widthMeasureSpec, unspecified);
		// Example: a header measured at 80 px and a footer at 60 px give padding -80 at the top
		// and -60 at the bottom. At scrollY 0 only the content view shows, and scrollY -80 shows
		// the whole header.
		setPadding(0, -mHeaderLayout.getMeasuredHeight(), 0, -mFooterLayout.getMeasuredHeight());
		// The content view gets exactly the height this layout is given, so with the negative
		// padding the header and footer sit just outside the visible area.
		mRefreshableView.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 调用方隐藏尾部布局即结束上拉加载
		if (mFooterLayout.getVisibility() == GONE && (getScrollY() > 0 || mFooterLayout.getState() == State.REFRESHING)) {
			mFooterLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both pulls disabled, every touch goes to the child.
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			// Each new gesture decides afresh whether this layout takes it.
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			// The decision is made only once per gesture, after the move passes the touch slop.
			// Resetting mLastMotionY here means the slop distance itself never scrolls the layout.
			if (!mIsHandledTouchEvent && Math.abs(deltaY) > mTouchSlop) {
				mLastMotionY = event.getY();
				// Returning true sends the rest of the gesture to onTouchEvent and gives the child
				// ACTION_CANCEL.
				mIsHandledTouchEvent = canPullDown(deltaY) || canPullUp(deltaY);
			}
			break;
		default:
			// UP, CANCEL and any other action end the claim on the gesture.
			mIsHandledTouchEvent = false;
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图不处理这次触摸时由本布局接收后续事件
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example: a 12 px finger move gives step (int)(12 / 2.5) = 4. mLastMotionY then
			// advances by 10, leaving 2 px for the next event.
			int step = (int) ((event.getY() - mLastMotionY) / OFFSET_RATIO);
			if (step == 0) {
				// 不足一个像素的移动留到下次
				return true;
			}
			mLastMotionY += step * OFFSET_RATIO;
			// Pull-down is checked first. While scrollY is negative it tracks the header in either
			// direction, so dragging back up closes the header.
			if (canPullDown(step)) {
				pull(mHeaderLayout, step, -1);
			} else if (canPullUp(step)) {
				pull(mFooterLayout, step, 1);
			} else {
				// Neither side can move, so the event is not consumed.
				return false;
			}
			mIsHandledTouchEvent = true;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that this layout never moved is left to others.
			if (!mIsHandledTouchEvent) {
				return false;
			}
			mIsHandledTouchEvent = false;
			// If the header is showing on release, a state past the threshold starts a refresh.
			// Otherwise the layout snaps to the refreshing position if a refresh is already
			// running, or to 0.
			if (getScrollY() < 0) {
				if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					smoothScrollTo(mHeaderLayout.getState() == State.REFRESHING ? -mHeaderLayout.getContentSize() : 0);
				}
			} else if (getScrollY() > 0) {
				// The footer side on positive scrollY works the same way: RELEASE_TO_REFRESH
				// starts a load, and otherwise the layout returns to the loading position or to 0.
				if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
					startLoading();
				} else {
					smoothScrollTo(mFooterLayout.getState() == State.REFRESHING ? mFooterLayout.getContentSize() : 0);
				}
			}
			return true;
		}
		return false;
	}

	private boolean canPullDown(float deltaY) {
		// An open header (scrollY < 0) always keeps pulling. From scrollY 0, only a downward move
		// while the content is at its top starts a pull.
		return mPullRefreshEnabled && (getScrollY() < 0 || deltaY > 0 && getScrollY() == 0 && isReadyForPullDown());
	}

	private boolean canPullUp(float deltaY) {
		// Mirror of canPullDown for the footer: an open footer keeps pulling, and from 0 only an
		// upward move at the bottom starts one.
		return mPullLoadEnabled && (getScrollY() > 0 || deltaY < 0 && getScrollY() == 0 && isReadyForPullUp());
	}

	/**
	 * 按手指移动（已除以 OFFSET_RATIO 的 step）滚动本布局，露出头部（direction -1）或尾部（direction 1），不越过原位
	 */
	private void pull(ILoadingLayout layout, int step, int direction) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		// A downward finger move (positive step) lowers scrollY and reveals the header. The clamp
		// stops a header pull from crossing 0 into the footer, and the reverse for the footer.
		int scrollY = getScrollY() - step;
		scrollY = direction < 0 ? Math.min(scrollY, 0) : Math.max(scrollY, 0);
		scrollTo(0, scrollY);
		if (direction > 0) {
			// The caller may have hidden the footer after an earlier load.
			mFooterLayout.setVisibility(VISIBLE);
		}
		int size = layout.getContentSize();
		if (size > 0) {
			// Example: header content of 100 px and scrollY -150 give onPull(1.5), which turns the
			// header arrow up.
			layout.onPull(Math.abs(scrollY) / (float) size);
		}
		if (layout.getState() != State.REFRESHING) {
			// Beyond the content height the state becomes RELEASE_TO_REFRESH, otherwise
			// PULL_TO_REFRESH. With scrollY -150 and size 100 it is RELEASE_TO_REFRESH. A running
			// refresh keeps its state.
			layout.setState(Math.abs(scrollY) > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		// The animation starts from the current scroll, so it works from any mid-drag position.
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
