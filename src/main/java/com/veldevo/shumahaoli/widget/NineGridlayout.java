/*
 * Shows up to nine images in a three-column grid of square cells and loads each URL with the
 * shared ImageLoader. setImagesData matches the number of ImageView children to the image count
 * and reuses existing views. Measure and layout give every child one cell, except a single image,
 * which gets a square two cells plus a gap wide.
 */
package com.veldevo.shumahaoli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.Image;

import java.util.List;

/**
 * 九宫格显示最多 9 张图片：1 张时单独显示（两格大小），多张时每行 3 张
 */
public class NineGridlayout extends ViewGroup {
	private static final int MAX_COUNT = 9;
	private static final int COLUMNS = 3;
	private final int mGap;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A gap of 3 dp between cells, converted to pixels.
		mGap = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<Image> images) {
		// Images after the ninth are ignored.
		int count = Math.min(images.size(), MAX_COUNT);
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		while (getChildCount() < count) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(iv);
		}
		for (int i = 0; i < count; i++) {
			ImageLoader.getInstance().displayImage(images.get(i).getUrl(), (ImageView) getChildAt(i), MyApplication.image_Options);
		}
		requestLayout();
	}

	/** 每格的边长；单张图片占两格加间隔 */
	private int cellSize(int width) {
		int cell = (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
		// Example: width 306, no padding and gap 3 give a cell of (306 - 6) / 3 = 100. A single
		// image gets 100 × 2 + 3 = 203.
		return getChildCount() == 1 ? cell * 2 + mGap : cell;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		// Clamped at 0 so a narrow width or large padding cannot produce a negative size.
		int cell = Math.max(cellSize(width), 0);
		// Ceiling division: 4 images give 2 rows.
		int rows = (count + COLUMNS - 1) / COLUMNS;
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(spec, spec);
		}
		// Example: 4 images with cell 100 and gap 3 give 2 × 100 + 3 = 203 px, plus the vertical
		// padding.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = Math.max(cellSize(r - l), 0);
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits in column i % 3 and row i / 3. Example: i = 4 is column 1, row 1.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
			View child = getChildAt(i);
			child.layout(left, top, left + cell, top + cell);
		}
	}
}
