/*
 * Drives the picture screen under Robolectric. It selects gallery positions, checks that the shown
 * bitmap is the adapter's own reflected composite, taps it and checks the TransfActivity intent
 * and the application bitmap. It also checks TransfActivity's timed hand-off, the freeing of
 * reflections on destroy, and when interstitials show with MoPub's test fill on. The main looper
 * is paused, so idle() runs after each selection and tap for posted work to happen.
 */
package com.obdera.times.rabbit1.all.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mopub.mobileads.MoPubInterstitial;
import com.obdera.times.rabbit1.all.ApplicationBitmap;
import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.puzzle.PuzzleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@After
	public void noFill() {
		// The fill switch is static; resetting it keeps one test's setting out of the next.
		MoPubInterstitial.setTestFill(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void tap(GalleryFlow g) {
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, g.getWidth() / 2, g.getHeight() / 4, 0));
		// Down and up at one point 50 ms apart read as a tap, not a fling.
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, g.getWidth() / 2, g.getHeight() / 4, 0));
		idle();
	}

	@Test
	public void tapStartsPuzzleOnThatPicture() {
		GalleryFlow g = Robolectric.buildActivity(GameActivity.class).setup().get().findViewById(R.id.pic_gallery);
		// The first and twelfth positions pair with image1 and image12, covering both ends of the
		// list.
		int[][] cases = { { 0, R.drawable.image1 }, { 11, R.drawable.image12 } };
		for (int[] c : cases) {
			g.setSelection(c[0]);
			idle();
			Bitmap shown = ((BitmapDrawable) ((ImageView) g.getSelectedView()).getDrawable()).getBitmap();
			// assertSame checks identity: the view holds the very bitmap stored in the map.
			assertSame(ImageAdapter.bitmapWithReflection_map.get("" + c[0]), shown);
			tap(g);
			Intent i = next();
			assertEquals(TransfActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(c[1], i.getIntExtra("PIC", 0));
			Bitmap b = ((ApplicationBitmap) RuntimeEnvironment.getApplication()).getmBitmap();
			// The shared bitmap must be decoded from the same resource the intent names.
			assertEquals(c[1], shadowOf(b).getCreatedFromResId());
		}
	}

	@Test
	public void transfShowsPictureThenOpensPuzzle() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TransfActivity.class).putExtra("PIC", R.drawable.image3);
		TransfActivity a = Robolectric.buildActivity(TransfActivity.class, in).setup().get();
		ImageView v = a.findViewById(R.id.transf_image);
		assertEquals(R.drawable.image3, shadowOf(v.getDrawable()).getCreatedFromResId());
		// Nothing is started before the looper clock moves.
		assertNull(next());
		// Two seconds passes the 1000 ms delay with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(PuzzleActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void destroyRecyclesReflections() {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		Bitmap r = ImageAdapter.bitmapWithReflection_map.get("11");
		// Checks the composite exists and is taller than 240 pixels before destroy.
		assertTrue(r.getHeight() > 240);
		c.destroy();
		assertTrue(r.isRecycled());
		// The static map is emptied too, so the next GameActivity rebuilds it.
		assertTrue(ImageAdapter.bitmapWithReflection_map.isEmpty());
	}

	@Test
	public void adShownOnRisingCallCountsThenGameStarts() {
		MoPubInterstitial.setTestFill(true);
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		GalleryFlow g = a.findViewById(R.id.pic_gallery);
		g.setSelection(4);
		idle();
		tap(g);
		assertEquals(R.drawable.image5, next().getIntExtra("PIC", 0));
		// Expected results for five calls in order; idling between calls runs whatever each call
		// posted.
		for (boolean shows : new boolean[] { false, true, false, false, true }) {
			assertEquals(shows, a.showInterstitialAds());
			idle();
		}
	}

	@Test
	public void failedLoadsStopUntilAnAdIsAskedFor() {
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Fill is switched on only after setup, so the load begun at creation already failed; the
		// first call finds no ad, and only after it asks again does the idle bring one.
		MoPubInterstitial.setTestFill(true);
		idle();
		assertFalse(a.showInterstitialAds());
		idle();
		assertTrue(a.showInterstitialAds());
	}
}
