package com.obdera.times.rabbit1.all.main;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GlideScreen extends GestureDetector.SimpleOnGestureListener {
	private static final int GLIDE_MIN_LENGTH = 100;
	private static final int GLIDE_VELOCITY = 100;
	private static final int GLIDE_MAX_PATH = 250;
	/**
	 * Static, so each getTouchListener call replaces the detector used by every listener it
	 * returned earlier.
	 */
	private static GestureDetector mDetector = null;
	MySurfaceView mSurfaceView;
	MainActivity mActivity;

	public GlideScreen(MySurfaceView surfaceView, MainActivity activity) // construct
																// class GLideScreen
																// and
																// initialize.
	{
		mSurfaceView = surfaceView;
		mActivity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {

			// only handle flings whose horizontal path is not too long

			if (mSurfaceView.isFirstComing
					&& Math.abs(e1.getX() - e2.getX()) <= GLIDE_MAX_PATH
							* GameUtil.bitmapScaleX) {
				// Needs more than 100 px times the scale of travel and a horizontal speed above
				// 100 px/s in either direction.
				if (e2.getX() - e1.getX() > GLIDE_MIN_LENGTH
						* GameUtil.bitmapScaleX
						&& Math.abs(velocityX) > GLIDE_VELOCITY) {
					// left to right swipe. replay known as right to left swipe for
					// the user
					Log.e("W", "right to left");
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_turnr.start();
					mSurfaceView.mStatus = 1;
					// Both swipe directions stop animation, start a turn, stop recording and set
					// the thread's stop flag. Only the order of the last two calls differs.
					mSurfaceView.gThread.setStopFlag();
					mActivity.stopRecord();
					return true;
				} else if (e1.getX() - e2.getX() > GLIDE_MIN_LENGTH
						* GameUtil.bitmapScaleX
						&& Math.abs(velocityX) > GLIDE_VELOCITY) {
					// right to left swipe.

					Log.e("W", "left to right");
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_turnl.start();
					mSurfaceView.mStatus = 2;
					mActivity.stopRecord();
					mSurfaceView.gThread.setStopFlag();
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Also reached when any exception is swallowed above, so the fling is reported as not
		// handled.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// you must override this method otherwise your onFling() will not work!
		// this will make sure you touch on e1
		mSurfaceView.onTouchEvent(event);
		return true;
	}

	// Put gesture into your view. Please bind this view in onCreate() of the
	// activity.
	public static View.OnTouchListener getTouchListener(MySurfaceView view,
			MainActivity activity) {
		mDetector = new GestureDetector(new GlideScreen(view, activity));
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
				// WARN: onTouch is called for every tiny bits of
				// event.ACTION_MOVE!
			}
		};
	}
}
