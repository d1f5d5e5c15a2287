/*
 * Tab bar for a ViewPager. setViewPager builds one TextView per adapter page from its title and
 * adds a page-change listener. onPageScrolled stores the position and offset, scrolls the strip
 * and triggers a redraw, and onDraw uses the stored values to slide the indicator between
 * neighbouring tabs. onPageSelected recolours the selected tab, and a tab click calls
 * setCurrentItem on the pager. Colours, sizes and padding come from XML attributes with defaults.
 */
package com.veldevo.shumahaoli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevo.shumahaoli.R;

/**
 * ViewPager 的标签栏：每页一个标签（页标题），点击标签切换页面，选中标签变色并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The only child of this scroll view, holding the tabs. It can be wider than the strip, which
	 * then scrolls horizontally.
	 */
	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	/**
	 * mCurrentPosition is the page index from the latest onPageScrolled, and mCurrentOffset
	 * (below) is the fraction from 0 to 1 toward the next page. onDraw reads both.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;

	private int mIndicatorColor, mUnderlineColor, mIndicatorHeight, mUnderlineHeight;
	private int mTextColor, mTextSelectedColor, mTextSize, mTabPadding, mTabBackground, mScrollOffset;
	/**
	 * When true, every tab gets an equal share of the width; otherwise each tab wraps its text.
	 */
	private boolean mShouldExpand;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip width when the tabs are narrower,
		// which the weighted tabs depend on.
		setFillViewport(true);
		// A HorizontalScrollView skips onDraw by default, and the underline and indicator are
		// drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF19AAFB);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * dm.density));
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) dm.density);
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (16 * dm.density));
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) (52 * dm.density));
		mTabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		mTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
		mTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColor, 0xFF666666);
		// The selected text colour defaults to the indicator colour.
		mTextSelectedColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextSelectedColor, mIndicatorColor);
		a.recycle();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				View tab = mTabsContainer.getChildAt(position);
				if (tab != null) {
					// The strip scrolls in step with the drag, with the offset as a fraction of
					// the current tab's width. Example: a 200 px tab at offset 0.25 adds 50 px.
					scrollToTab(position, (int) (positionOffset * tab.getWidth()));
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles(position);
			}
		});
		// Tabs are built from the adapter at this moment, so later adapter changes need another
		// call to this method.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			if (mTabBackground != 0) {
				tab.setBackgroundResource(mTabBackground);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the space evenly.
			mTabsContainer.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Syncs with the pager's current page so the indicator and colours are right before any
		// scroll happens.
		mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabStyles(mCurrentPosition);
		invalidate();
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mTextSelectedColor : mTextColor);
		}
	}

	private void scrollToTab(int position, int offset) {
		int x = mTabsContainer.getChildAt(position).getLeft() + offset;
		// Leaves mScrollOffset px of space before the target tab, except at the first tab with no
		// offset, which scrolls to 0. HorizontalScrollView clamps x to its scroll range.
		if (position > 0 || offset > 0) {
			x -= mScrollOffset;
		}
		scrollTo(x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		// Nothing is drawn when there are no tabs, or when the stored position is beyond the
		// current tab count.
		if (count == 0 || mCurrentPosition >= count) {
			return;
		}
		int height = getHeight();
		mPaint.setColor(mUnderlineColor);
		// The underline runs along the bottom under all the tabs.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
		// 翻页过程中指示线从当前标签向下一个标签移动
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		float left = tab.getLeft(), right = tab.getRight();
		if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// Linear interpolation between two tabs. Example: a tab at 0..100 and the next at
			// 100..250 give an indicator of 50..175 at offset 0.5.
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
	}
}
