/*
 * Tests the launcher under Robolectric with real background threads. start() grants RECORD_AUDIO,
 * builds MainActivity and fires surfaceCreated by hand so the draw loop and the background thread
 * run; tearDown fires surfaceDestroyed so the loop ends. Those threads run freely while the
 * animations advance on the paused main looper, so until() polls a condition, idling the looper
 * between sleeps, and advance() moves the looper clock to play frames. The tests cover idle picks
 * and a single banner, swipes that turn the rabbit, stop recording and pause the picks, the rules
 * for recording, the buttons and the more-apps grid.
 */
package com.obdera.times.rabbit1.all.main;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING;
import static org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The view from the last start(), which tearDown needs; it stays null in tests that build the
	 * activity themselves.
	 */
	private MySurfaceView v;

	private MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		v = a.findViewById(R.id.rabbit_view);
		// Each registered callback, the view itself among them, is invoked directly with the
		// view's holder.
		for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(v.getHolder());
		return a;
	}

	@After
	public void tearDown() {
		if (v != null)
			for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
				c.surfaceDestroyed(v.getHolder());
	}

	// the idle animation picked, checked against mStatus
	private AnimationDrawable idleAni() {
		assertTrue(v.mStatus == 0 || v.mStatus == 14 || v.mStatus == 15);
		// The same mapping MySurfaceView uses to pick its animation: 0 is idle1, 14 idle2, 15
		// idle3.
		return v.mStatus == 0 ? v.petAni_idle1 : v.mStatus == 14 ? v.petAni_idle2 : v.petAni_idle3;
	}

	private static void until(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; !c.getAsBoolean(); i++) {
			// 500 polls of at least 10 ms each: about five seconds before the test fails.
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
			// Runs frame steps already due, without moving the clock.
			shadowOf(getMainLooper()).idle();
		}
	}

	private static void advance(int ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void swipe(float dx) {
		long t = SystemClock.uptimeMillis();
		// Down at (320, 400), a move halfway, and up dx pixels away, 100 ms in all; only x
		// changes.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 320, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 320 + dx / 2, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 320 + dx, 400, 0));
	}

	@Test
	public void idlePicksPlayOneAfterAnotherAndShowTheBannerOnce() throws Exception {
		MainActivity a = start();
		// four picks: at least one idle animation plays a second time
		for (int i = 0; i < 4; i++) {
			// Waits for the thread to report idle and for the picked animation to be on its first
			// frame, meaning it has just started.
			until(() -> v.gThread.isIdle && idleAni().getCurrent() == idleAni().getFrame(0));
			assertTrue(idleAni().isRunning());
			// Moves the clock so the animation reaches its end, letting the draw loop stop it and
			// clear isIdle for the next pick.
			advance(700);
		}
		ViewGroup content = a.findViewById(android.R.id.content);
		// The layout plus one banner from addContentView; exactly two proves later ad messages
		// added no second banner.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(1) instanceof MoPubView);
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp")
	public void swipesTurnStopRecordingAndPauseThePicksTillTheTurnEnds() throws Exception {
		MainActivity a = start();
		until(() -> v.gThread.isIdle);
		// Kept to show that a short swipe leaves the status alone.
		int idle = v.mStatus;
		MediaRecorder r = a.mRecorder;
		assertEquals(STATE_RECORDING, shadowOf(r).getState());
		// the screen is twice the design, so is the threshold
		swipe(150);
		assertEquals(idle, v.mStatus);
		assertTrue(v.gThread.flag);
		assertSame(r, a.mRecorder);

		// 300 pixels turns right: status 1, turnr running, picks paused and the recorder released.
		swipe(300);
		assertEquals(1, v.mStatus);
		assertTrue(v.petAni_turnr.isRunning());
		assertFalse(v.gThread.flag);
		assertEquals(STATE_RELEASED, shadowOf(r).getState());
		advance(700);
		// When the turn ends, the draw loop calls setResume, so an idle pick follows and the flag
		// is back on.
		until(() -> v.mStatus != 1 && v.gThread.isIdle);
		idleAni();
		assertTrue(v.gThread.flag);

		swipe(-300);
		assertEquals(2, v.mStatus);
		assertTrue(v.petAni_turnl.isRunning());
		assertFalse(v.gThread.flag);
		// The earlier swipe already released the recorder, and nothing restarted it without a
		// resume.
		assertNull(a.mRecorder);
	}

	@Test
	public void recordsOnlyWithPermissionAndWhileOnScreen() {
		// Permission is not granted here, so the first resume asks for it.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		assertNull(a.mRecorder);
		var asked = shadowOf(a).getLastRequestedPermission();
		assertEquals(RECORD_AUDIO, asked.requestedPermissions[0]);
		// a refusal is not asked again
		c.pause().resume();
		// The same request object shows no new request was made.
		assertSame(asked, shadowOf(a).getLastRequestedPermission());
		assertNull(a.mRecorder);
		shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
		// Only a resume after the grant starts a recorder.
		c.pause().resume();
		MediaRecorder r = a.mRecorder;
		assertEquals(STATE_RECORDING, shadowOf(r).getState());
		c.pause();
		assertEquals(STATE_RELEASED, shadowOf(r).getState());
		MySurfaceView view = a.findViewById(R.id.rabbit_view);
		// Pausing clears the background flag, and the resume below sets it again.
		assertFalse(view.gThread.flag);
		c.resume();
		assertTrue(view.gThread.flag);
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		MainActivity a = start();
		int[] ids = { R.id.btn_pictures, R.id.btn_fruit, R.id.btn_more };
		Class<?>[] screens = { GameActivity.class, FruitMatchingActivity.class, DialogActivity.class };
		for (int i = 0; i < 3; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void moreAppsGridOpensEachRowsMarketPage() {
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class).setup().get();
		GridView g = d.findViewById(R.id.app_library);
		// Fifteen entries; entry 3 is titled "Monkey" and opens its market page.
		assertEquals(15, g.getAdapter().getCount());
		TextView title = g.getAdapter().getView(3, null, g).findViewById(R.id.grid_title);
		assertEquals("Monkey", title.getText().toString());
		// The position argument chooses the entry; no item view is needed.
		g.performItemClick(null, 3, 3);
		assertEquals("market://details?id=com.obdera.times.monkey1.all",
				shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.share).performClick();
		// Share opens a chooser, and close finishes the dialog activity.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
		d.findViewById(R.id.close).performClick();
		assertTrue(d.isFinishing());
	}
}
