/*
 * Keeps its own matrix, rewrites it on each touch event, and applies it to the ImageView. A first
 * finger starts a drag that translates from the matrix saved at touch down. A second finger more
 * than 10px away starts a zoom that scales the saved matrix by current spacing over starting
 * spacing. Lifting any finger ends the gesture.
 */
package com.mirevio.byb.physician.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片的拖动和双指缩放（作用在 ImageView 的 matrix 上）；zoomIn / zoomOut 以图片中心按步长缩放
 */
public class PanAndZoomListener implements View.OnTouchListener {

	/**
	 * Gesture state, kept in mMode between events.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final FrameLayout mContainer;
	private final ImageView mImageView;
	/** 1：缩放以两指中点为中心；其他：以视图中心 */
	private final int mAnchor;
	private final Matrix mMatrix = new Matrix();
	private final Matrix mSavedMatrix = new Matrix();
	private final PointF mStart = new PointF();
	private final PointF mMid = new PointF();
	private float mOldDist = 1f;
	private int mMode = NONE;

	public PanAndZoomListener(FrameLayout container, ImageView imageView, int anchor) {
		mContainer = container;
		mImageView = imageView;
		mAnchor = anchor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the view's current matrix, so earlier zoomIn/zoomOut steps are kept.
			mMatrix.set(mImageView.getImageMatrix());
			mSavedMatrix.set(mMatrix);
			mStart.set(event.getX(), event.getY());
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mOldDist = spacing(event);
			// Two fingers 10px apart or closer do not start a zoom, and the mode stays DRAG.
			if (mOldDist > 10f) {
				mSavedMatrix.set(mMatrix);
				if (mAnchor == 1) {
					mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				} else {
					mMid.set(mContainer.getWidth() / 2f, mContainer.getHeight() / 2f);
				}
				mMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
			} else if (mMode == ZOOM && event.getPointerCount() > 1) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					mMatrix.set(mSavedMatrix);
					// Example: fingers 100px apart at start and 150px now give scale 1.5 about
					// mMid. The scale is applied to the saved matrix, not compounded on the
					// previous move.
					float scale = newDist / mOldDist;
					mMatrix.postScale(scale, scale, mMid.x, mMid.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// After any finger lifts, moves do nothing until a new ACTION_DOWN.
			mMode = NONE;
			break;
		default:
			break;
		}
		mImageView.setImageMatrix(mMatrix);
		return true;
	}

	public void zoomIn(float step, ImageView imageView) {
		// Example: step 0.2 scales by 1.2 about the view's centre, and zoomOut with 0.2 scales by
		// 0.8.
		zoom(1 + step, imageView);
	}

	public void zoomOut(float step, ImageView imageView) {
		zoom(1 - step, imageView);
	}

	private void zoom(float scale, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// Reads the view's matrix first, so each step compounds on whatever the touches left.
		mMatrix.set(imageView.getImageMatrix());
		mMatrix.postScale(scale, scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
		imageView.setImageMatrix(mMatrix);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
