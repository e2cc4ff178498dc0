/*
 * Tests PuzzleActivity under Robolectric. Each test first puts a decoded picture on the
 * application and clears the static success flag, then builds the screen. Buttons are pressed by
 * their place beside the level spinner, and cells are tapped at their computed centres. Tests
 * check the board's cells array, step count and the on-screen texts. Clock checks rely on tick(),
 * which lets real wall time pass before running the main looper's queued work.
 */
package com.obdera.times.rabbit1.all.puzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.times.rabbit1.all.ApplicationBitmap;
import com.obdera.times.rabbit1.all.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
	private ApplicationBitmap app;
	private ActivityController<PuzzleActivity> controller;
	private PuzzleActivity a;
	private PuzzleView board;

	@Before
	public void setUp() {
		app = (ApplicationBitmap) RuntimeEnvironment.getApplication();
		// Set before the activity is built, so the screen opens on this picture; the last test
		// checks that this same bitmap outlives a destroyed screen.
		app.setmBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.image1));
		// The flag is static and one test sets it true, so each test starts from an unsolved game.
		PuzzleActivity.isSuccess = false;
		// setup() runs the lifecycle through resume and makes the activity visible, so the board
		// view has a size before any tap position is computed.
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		a = controller.get();
		board = a.findViewById(R.id.main_JigsawView);
	}

	/* The picture, level and start buttons lose their layout ids in onCreate: found by place. */
	private void click(int button) {
		((ViewGroup) a.findViewById(R.id.main_level_spinner).getParent()).getChildAt(button).performClick();
		// Runs whatever the click posted to the main thread before the caller asserts.
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick() throws InterruptedException {
		// Sleeping 1.2 s lets more than a second of real time pass, so a clock shown in seconds
		// can move; idling then runs its pending updates.
		Thread.sleep(1200);
		idle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void tap(int pos, int rows, int cols) {
		// Cells are row-major: column pos % cols, row pos / cols. For example, pos 5 on a 3 x 3
		// board gives column 2 and row 1, so x = 2.5 * width / 3 and y = 1.5 * height / 3.
		float x = (pos % cols + 0.5f) * board.getWidth() / cols, y = (pos / cols + 0.5f) * board.getHeight() / rows;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private int emptyCell() {
		// The empty cell is the one holding the largest value, n - 1 (8 on a 3 x 3 board); -1
		// means no cell holds it.
		int n = board.cells.length;
		for (int i = 0; i < n; i++)
			if (board.cells[i] == n - 1)
				return i;
		return -1;
	}

	/* Shortest list of cells to tap that solves a 3 x 3 board, found breadth first. */
	private static LinkedList<Integer> solve(int[] cells) {
		// Each value becomes one character, so the encoding works only while every value is a
		// single digit, as on a 3 x 3 board; '8' marks the empty cell.
		StringBuilder b = new StringBuilder();
		for (int c : cells)
			b.append(c);
		// Maps each reached state to the state it came from; the start maps to "", which ends the
		// walk back.
		Map<String, String> from = new HashMap<>();
		ArrayDeque<String> queue = new ArrayDeque<>();
		from.put(b.toString(), "");
		queue.add(b.toString());
		while (!from.containsKey("012345678")) {
			String s = queue.poll();
			int e = s.indexOf('8');
			// Neighbours of the empty cell e: above, below, left unless e is in column 0, right
			// unless it is in column 2; -1 stands for a missing side. For example, e = 3 gives 0,
			// 6, -1, 4.
			for (int p : new int[] {e - 3, e + 3, e % 3 > 0 ? e - 1 : -1, e % 3 < 2 ? e + 1 : -1}) {
				if (p < 0 || p > 8)
					continue;
				// Moves the tile at p into the gap, which is what tapping p does on the board.
				char[] c = s.toCharArray();
				c[e] = c[p];
				c[p] = '8';
				String t = new String(c);
				// putIfAbsent returns null only for a state not seen before, so each state is
				// queued once and keeps its first, shortest predecessor.
				if (from.putIfAbsent(t, s) == null)
					queue.add(t);
			}
		}
		LinkedList<Integer> taps = new LinkedList<>();
		// Walks back from the solved state. The gap's position in each state is the cell tapped to
		// reach it; addFirst puts the taps into play order, and the start state adds none.
		for (String t = "012345678"; !from.get(t).isEmpty(); t = from.get(t))
			taps.addFirst(t.indexOf('8'));
		return taps;
	}

	@Test
	public void startShufflesBoardThenSlidesCountAndSolvingStopsTheClock() throws Exception {
		// The third button, start.
		click(2);
		assertEquals(View.VISIBLE, board.getVisibility());
		int[] start = board.cells.clone();
		assertEquals(9, start.length);
		int[] sorted = start.clone();
		Arrays.sort(sorted);
		// The nine values, sorted, differ from the board, so the start really was shuffled.
		assertFalse(Arrays.equals(sorted, start));
		tick();
		assertEquals("0", text(R.id.jigsaw_stepNum_tv));
		assertNotEquals("0:00", text(R.id.jigsaw_time_tv));

		// a cell that is not beside the empty one, and the empty one itself
		int e = emptyCell();
		// This is the cell one row and one column on, wrapping around, so it never shares a row or
		// column with the gap. For example, e = 4 gives 8 and e = 8 gives 0. Neither tap may move
		// a tile or count a step.
		tap((e / 3 + 1) % 3 * 3 + (e % 3 + 1) % 3, 3, 3);
		tap(e, 3, 3);
		assertArrayEquals(start, board.cells);
		assertEquals(0, board.getStep());

		LinkedList<Integer> taps = solve(start);
		for (int pos : taps) {
			assertTrue(board.isGaming());
			tap(pos, 3, 3);
		}
		tick();
		assertEquals(String.valueOf(taps.size()), text(R.id.jigsaw_stepNum_tv));
		assertFalse(board.isGaming());
		assertTrue(PuzzleActivity.isSuccess);
		// The vibrator shadow records the 200 ms buzz given on solving.
		assertEquals(200, shadowOf(PuzzleActivity.vibrator).getMilliseconds());

		// game over: the clock stands and a tile beside the empty cell no longer slides
		String time = text(R.id.jigsaw_time_tv);
		// After the solve the gap is at index 8 and cell 7 sits beside it; cells[8] keeping 8
		// shows no tile slid.
		tap(7, 3, 3);
		assertEquals(8, board.cells[8]);
		tick();
		assertEquals(time, text(R.id.jigsaw_time_tv));
		assertEquals(taps.size(), board.getStep());
	}

	@Test
	public void eachSpinnerLevelGivesItsGrid() {
		click(2);
		Spinner spinner = a.findViewById(R.id.main_level_spinner);
		for (int level : new int[] {1, 2, 3, 0}) {
			spinner.setSelection(level);
			idle();
			// Levels 0 to 3 give 3 x 3, 3 x 4, 4 x 3 and 4 x 4. For example, level 2 gives rows 4
			// and cols 3, shown as "4 x 3".
			int rows = level < 2 ? 3 : 4, cols = level % 2 == 0 ? 3 : 4;
			assertEquals(rows + " x " + cols, spinner.getSelectedItem());
			assertEquals(rows * cols, board.cells.length);
			// A neighbour in the same row: the left one unless the gap is in column 0, else the
			// right one; tapping it must swap it with the gap.
			int e = emptyCell(), beside = e % cols > 0 ? e - 1 : e + 1, tile = board.cells[beside];
			tap(beside, rows, cols);
			assertEquals(tile, board.cells[e]);
			assertEquals(rows * cols - 1, board.cells[beside]);
		}
	}

	@Test
	public void levelDialogPicksTheGrid() {
		// The second button opens the level dialog; item 3 is the 4 x 4 grid, hence 16 cells.
		click(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(3);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals(16, board.cells.length);
	}

	@Test
	public void pictureDialogShowsThePictureAndClosesOnTap() {
		click(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = dialog.findViewById(R.id.ViewImages);
		// The dialog shows the application's own bitmap object, not a copy.
		assertSame(app.getmBitmap(), ((BitmapDrawable) image.getBackground()).getBitmap());
		image.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void saveWritesThePictureAndShareOffersIt() {
		// A relative folder that the save path resolves to in this run. It is emptied first so the
		// save leaves exactly one file.
		File dir = new File("mnt/sdcard");
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.save));
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Talking Bunny\\d+\\.png"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// A width equal to the board's shows that the board view is what was drawn to the file.
		assertEquals(board.getWidth(), picture.getWidth());
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		saved[0].delete();

		a.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// no media store here: the picture is shared from the file it was written to
		File shared = new File(dir, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		assertEquals(board.getWidth(), BitmapFactory.decodeFile(shared.getPath()).getWidth());
		shared.delete();
	}

	@Test
	public void saveAndShareReportAFolderThatCannotBeWritten() throws Exception {
		File dir = new File("mnt/sdcard");
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
		// Replaces the folder with a plain file of the same name, so writing into it fails; the
		// finally removes it for later tests.
		dir.delete();
		assertTrue(dir.createNewFile());
		try {
			a.onOptionsItemSelected(new RoboMenuItem(R.id.save));
			assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
			a.onOptionsItemSelected(new RoboMenuItem(R.id.share));
			assertEquals("Could not share the picture", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			dir.delete();
		}
	}

	@Test
	public void leavingStopsTheClockAndKeepsThePictureForTheNextScreen() throws Exception {
		click(2);
		tick();
		// Full teardown. The time read afterwards must not change over another second.
		controller.pause().stop().destroy();
		tick();
		String time = text(R.id.jigsaw_time_tv);
		tick();
		assertEquals(time, text(R.id.jigsaw_time_tv));
		// a screen left before its first layout still holds the application's own picture
		Bitmap picture = app.getmBitmap();
		// Built and destroyed without ever being laid out.
		Robolectric.buildActivity(PuzzleActivity.class).create().destroy();
		assertFalse(picture.isRecycled());
	}
}
