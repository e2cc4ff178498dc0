/*
 * Background loop that checks every 10 milliseconds; while flag is set and isIdle is clear, it
 * starts a randomly chosen idle animation on the surface view, records its status code and asks
 * the view to send its ad message. Other code pauses it through the volatile flag, and a new round
 * runs only after isIdle is cleared again.
 */
package com.obdera.times.rabbit1.all.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {
	public volatile boolean flag = true;
	public volatile boolean isIdle = false;
	private MySurfaceView mSurfaceViews;
	private Random generator = new Random();

	public GameBackGroundThread(MySurfaceView mySurfaceView) {
		this.mSurfaceViews = mySurfaceView;
	}

	public void setStopFlag() {
		flag = false;
	}

	public void setFlag(boolean isVisible) {
		flag = isVisible;
	}

	public void setResume() {
		if (!flag) {
			flag = true;
		}
	}

	/**
	 * True when a random int is divisible by chance, which gives odds of about 1 in chance; run(1)
	 * always returns true.
	 */
	public boolean run(int chance) {
		int t = generator.nextInt();
		return (t % chance == 0);
	}

	@Override
	public void run() {
		super.run();

		while (true) {
			if (flag && !isIdle) {
				// pick one of the idle animations at random
				if (run(4)) {
					mSurfaceViews.petAni_idle3.start();
					mSurfaceViews.mStatus = 15;
				} else if (run(3)) {
					mSurfaceViews.petAni_idle2.start();
					mSurfaceViews.mStatus = 14;
				} else if (run(1)) {
					mSurfaceViews.petAni_idle1.start();
					mSurfaceViews.mStatus = 0;
				}
				isIdle = true;
				mSurfaceViews.sendAdMessage();
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
