package com.obdera.times.rabbit1.all.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.rabbit1.all.R;

/**
 * The rabbit, drawn on its own thread: the current frame of the animation that mStatus names.
 * gThread picks the idle animations, GlideScreen starts the turns on a swipe.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	public AnimationDrawable petAni_idle1, petAni_idle2, petAni_idle3, petAni_turnr, petAni_turnl;
	public int mStatus;
	public boolean isFirstComing;
	public GameBackGroundThread gThread;
	private SurfaceHolder sfh;
	private Handler handler;
	private Handler aniHandler = new Handler(Looper.getMainLooper());
	private volatile boolean flag;
	// the animation showing its last frame, and when that frame is over
	private volatile AnimationDrawable endAni;
	private volatile long endTime;

	// Runs the frames on the main looper and notes when an animation reaches its last frame.
	private Drawable.Callback aniCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			AnimationDrawable ani = (AnimationDrawable) who;
			int last = ani.getNumberOfFrames() - 1;
			if (ani.getCurrent() == ani.getFrame(last)) {
				endTime = SystemClock.uptimeMillis() + ani.getDuration(last);
				endAni = ani;
			} else if (endAni == ani) {
				endAni = null;
			}
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			aniHandler.postAtTime(what, who, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			aniHandler.removeCallbacks(what, who);
		}
	};

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sfh = this.getHolder();
		sfh.addCallback(this);
		petAni_idle1 = load(context, R.drawable.rabbit_idle1);
		petAni_idle2 = load(context, R.drawable.rabbit_idle2);
		petAni_idle3 = load(context, R.drawable.rabbit_idle3);
		petAni_turnr = load(context, R.drawable.rabbit_turnr);
		petAni_turnl = load(context, R.drawable.rabbit_turnl);
		gThread = new GameBackGroundThread(this);
		gThread.setDaemon(true);
	}

	private AnimationDrawable load(Context context, int id) {
		AnimationDrawable ani = (AnimationDrawable) context.getDrawable(id);
		ani.setCallback(aniCallback);
		return ani;
	}

	private AnimationDrawable current() {
		switch (mStatus) {
		case 1:
			return petAni_turnr;
		case 2:
			return petAni_turnl;
		case 14:
			return petAni_idle2;
		case 15:
			return petAni_idle3;
		default:
			return petAni_idle1;
		}
	}

	public void stopAnimation() {
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_turnr.stop();
		petAni_turnl.stop();
	}

	public void sendAdMessage() {
		handler.sendEmptyMessage(0);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void myDraw(AnimationDrawable ani) {
		Canvas canvas = sfh.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			// frames are 160x240 on the 320x480 design: half the screen, centred
			ani.setBounds(getWidth() / 4, getHeight() / 4, getWidth() * 3 / 4, getHeight() * 3 / 4);
			ani.draw(canvas);
			sfh.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void run() {
		while (flag) {
			AnimationDrawable ani = current();
			myDraw(ani);
			// an ended animation lets the thread pick the next idle one; a turn resumes the picks
			if (endAni == ani && SystemClock.uptimeMillis() >= endTime) {
				endAni = null;
				// a one-shot animation stays running on its last frame: stop it so start() works
				ani.stop();
				if (mStatus == 1 || mStatus == 2) {
					gThread.setResume();
				}
				gThread.isIdle = false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
		if (gThread.getState() == Thread.State.NEW) {
			gThread.start();
		}
		isFirstComing = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false;
	}
}
