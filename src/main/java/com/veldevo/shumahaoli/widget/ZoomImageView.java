/*
 * Shows a drawable centred and scaled to fit the view, lets two fingers zoom it between that fit
 * and four times it, and turns it in 90-degree steps. A change of drawable, size, rotation or
 * orientation goes through fitImage, which rebuilds the one Matrix from scratch and resets the
 * zoom, so a zoom does not survive a rotate or resize. Pinch steps post-scale that same matrix
 * around the gesture focus.
 */
package com.veldevo.shumahaoli.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 双指缩放的 ImageView，图片居中适应视图，可每次旋转 90 度
 */
public class ZoomImageView extends ImageView {
	/**
	 * Upper zoom bound as a multiple of mFitScale: with a fit of 0.5 the pinch stops at 2.0.
	 */
	private static final float MAX_ZOOM = 4f;
	private Matrix mMatrix;
	private ScaleGestureDetector mScaleDetector;
	/** 适应视图时的缩放比例和当前缩放比例 */
	private float mFitScale = 1f, mScale = 1f;
	private int mRotation;
	private int mOrientation;
	/**
	 * Set when a second pointer appears and cleared on the next ACTION_DOWN; while set,
	 * ImageView's own touch handling gets no events.
	 */
	private boolean mPinching;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		// MATRIX makes ImageView draw with the matrix given to setImageMatrix instead of its own
		// scaling.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new zoom into [mFitScale, 4 × mFitScale]: fit 0.5, current 1.8 and
				// factor 1.5 give 2.7, clamped to 2.0.
				float scale = Math.max(mFitScale, Math.min(mScale * detector.getScaleFactor(), mFitScale * MAX_ZOOM));
				// At the lower bound the image is refitted instead of scaled, so it snaps back to
				// centre rather than keeping offsets from earlier focus points.
				if (scale == mFitScale) {
					fitImage();
				} else {
					// The matrix already holds the current zoom, so only the ratio is applied:
					// going from 1.0 to 1.5 posts 1.5.
					float factor = scale / mScale;
					mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					mScale = scale;
					setImageMatrix(mMatrix);
				}
				return true;
			}
		});
		// The view has no size yet here, so this returns early; onSizeChanged does the first real
		// fit.
		fitImage();
	}

	/** 顺时针旋转 90 度，并重新适应视图 */
	public void rotate() {
		mRotation = (mRotation + 90) % 360;
		fitImage();
	}

	/** 屏幕方向（Configuration.ORIENTATION_*）改变时调用：取消缩放，按新的视图大小重新适应 */
	public void setOrientation(int orientation) {
		if (mOrientation != orientation) {
			mOrientation = orientation;
			fitImage();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPinching = false;
		} else if (event.getPointerCount() > 1 && !mPinching) {
			// 双指缩放开始：不让 ViewPager 拦截，并取消这次点击
			mPinching = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mPinching) {
			super.onTouchEvent(event);
		}
		return true;
	}

	/** 按旋转角度把图片缩放到完整显示在视图中央 */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// 父类构造时 mMatrix 还未创建
		if (mMatrix == null || d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		boolean turned = mRotation % 180 != 0;
		// Smaller of the two axis ratios, with width and height swapped at 90 or 270 degrees: a
		// 400×200 image in a 300×600 view turned 90 gives min(300/200, 600/400) = 1.5.
		mFitScale = Math.min(w / (float) (turned ? dh : dw), h / (float) (turned ? dw : dh));
		mScale = mFitScale;
		mMatrix.reset();
		// Moving the image centre to the origin first makes the rotate and scale pivot on that
		// centre; the last translate then puts it at the view centre.
		mMatrix.postTranslate(-dw / 2f, -dh / 2f);
		mMatrix.postRotate(mRotation);
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate(w / 2f, h / 2f);
		setImageMatrix(mMatrix);
	}
}
