/*
 * Plays the fruit matching game through FruitMatchingActivity's surface view under Robolectric.
 * Game state sits in static fields of MysurfaceView and Gaming, so reset() restores them before
 * each test and the tests assert on them directly. setUp creates and then destroys the fake
 * surface so the view's own loop thread ends; tests then step the game with logic() and a draw
 * through ticks(). Taps land at pixel spots computed from the activity's width, height and scaleY
 * and the fruit size. Private fields such as the thread, the Gaming object and the board columns
 * are read by reflection.
 */
package game.funny.matching.fruit.fruits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.GridView;

import com.brivavia.talking.bunny.R;

import game.funny.matching.fruit.model.Fruits;
import game.funny.matching.fruit.model.GameMenu;
import game.funny.matching.fruit.model.Gaming;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The fruit game as FruitMatchingActivity hosts it, on Robolectric's 320 x 470 px screen. */
@RunWith(RobolectricTestRunner.class)
public class FruitGameTest {
	FruitMatchingActivity act;
	MysurfaceView view;
	Gaming g;
	/**
	 * w and h are the screen size in px, sy the vertical scale, ps the side of one board cell in
	 * px.
	 */
	float w, h, sy, ps;

	static void reset() {
		// These fields are static and outlive each activity, so every test starts from the menu,
		// the first level and a 60 s clock with no counts.
		MysurfaceView.gameState = 0;
		MysurfaceView.guan_max = MysurfaceView.guan_max_normal = MysurfaceView.guan_max_infinite = 0;
		Gaming.gamestate = 101;
		Gaming.timeUsed = 0;
		Gaming.time = 60;
		Arrays.fill(Gaming.rd_count, 0);
		Gaming.flag_win = Gaming.flag_lose = Gaming.flag_pause = false;
		Gaming.flag_ani = true;
	}

	@Before
	public void setUp() throws Exception {
		reset();
		GameMenu.isMusic = true;
		// Robolectric's MediaPlayer shadow needs media info for each data source it is given; this
		// registers the game music as a 500 ms clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		act = Robolectric.buildActivity(FruitMatchingActivity.class).setup().get();
		view = act.findViewById(R.id.fruit_view);
		w = FruitMatchingActivity.width;
		h = FruitMatchingActivity.height;
		sy = FruitMatchingActivity.scaleY;
		surface(true);
		// pets_size is read only after the surface has been created.
		ps = MysurfaceView.pets_size;
	}

	static Object get(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own runtime class, not on
		// its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The host's surface (comes and) goes; the view's loop thread is then over, so tests drive logic(). */
	void surface(boolean create) throws Exception {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (create)
				c.surfaceCreated(holder);
			// Destroying the surface ends the view's loop, and join waits for its thread so
			// nothing runs logic() alongside the test. gaming is read again afterwards because
			// creating a surface can replace it.
			c.surfaceDestroyed(holder);
		}
		((Thread) get(view, "thread")).join();
		g = (Gaming) get(view, "gaming");
	}

	void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	void state(int s) {
		assertEquals(s, MysurfaceView.gameState);
	}

	void play() { tap(w / 2, h / 2 + 25); }
	void card() { tap(w / 2, h / 2 - 20 * sy); }
	void arrow(boolean right) { tap(right ? w - 70 : 70, h / 2 + 75); }
	/**
	 * Level buttons form three columns 100 px apart. For example, k = 4 is column 1 and row 1: x =
	 * 160, y = 150 + 100 * sy.
	 */
	void level(int k) { tap(100 * (k % 3) + 60, 100 * (k / 3) + 100 * sy + 50); }
	void dialog(int side) { tap(w / 2 + side * 70, h / 2 + 10 * sy + 20); }
	/**
	 * Rows count from the bottom. Row r = 0 is the lowest of the eight rows, 7 * ps below the
	 * board top, which sits at 100 * sy (60 * sy on a small screen).
	 */
	void cell(int c, int r) { tap(c * ps + ps / 2, (FruitMatchingActivity.smallscreen ? 60 : 100) * sy + (7 - r) * ps + ps / 2); }

	/** Logic steps, each followed by a frame drawn as the loop would. */
	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			view.logic();
			g.drawme(new Canvas(), new Paint());
		}
	}

	@SuppressWarnings("unchecked")
	Vector<Fruits> column(int c) throws Exception {
		// One Vector per column, indexed by row from the bottom, as cell() taps them.
		return ((Vector<Vector<Fruits>>) get(g, "vector_pets")).get(c);
	}

	Fruits at(int c, int r) throws Exception {
		return column(c).get(r);
	}

	Set<Fruits> tiles(int c0, int c1, int r0, int r1) throws Exception {
		Set<Fruits> s = new HashSet<Fruits>();
		for (int c = c0; c <= c1; c++)
			for (int r = r0; r <= r1; r++)
				s.add(at(c, r));
		return s;
	}

	/** Stops the clock, lets the board settle and lays kinds (c + 2r) % 7: no run of three anywhere. */
	void deal() throws Exception {
		g.closeTimer();
		// With the clock stopped, 150 steps let falls and clears finish; the counts they added are
		// then zeroed.
		ticks(150);
		Arrays.fill(Gaming.rd_count, 0);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < column(c).size(); r++) {
				// Along a row neighbours differ by 1 and along a column by 2, mod 7, so no three
				// in line match. Flag 1 is set on every tile; the prop test sets 0 on a prop.
				at(c, r).setIndex_pets((c + 2 * r) % 7);
				at(c, r).setFlag(1);
			}
	}

	@Test
	public void menuModeLevelAndGameInEachModeAndBackFromEveryScreen() throws Exception {
		state(1);
		// State codes seen here: 1 is the menu, 5 the screen from the top-left corner, 4 mode
		// choice, 210 and 220 the level screens, 21 and 22 the games. The top-right corner toggles
		// music.
		tap(20, 25);
		state(5);
		back();
		state(1);
		tap(w - 20, 25);
		assertFalse(GameMenu.isMusic);
		tap(w - 20, 25);
		assertTrue(GameMenu.isMusic);
		play();
		state(4);
		card();
		state(210);
		// Level 1 stays shut while no level has been won.
		level(1);
		state(210);
		level(0);
		state(21);
		g.closeTimer();
		assertEquals(60, Gaming.time, 0);
		assertEquals(101, Gaming.gamestate);
		back();
		state(210);
		back();
		state(4);
		back();
		state(1);
		// the tap on play, over where the mode card lies, opens the mode screen only
		play();
		state(4);
		// A right-to-left swipe on the mode screen turns the card, so the next card() opens the
		// 220 screen.
		touch(MotionEvent.ACTION_DOWN, 250, 200);
		touch(MotionEvent.ACTION_MOVE, 150, 200);
		touch(MotionEvent.ACTION_UP, 100, 200);
		card();
		state(220);
		level(0);
		state(22);
		g.closeTimer();
		assertEquals(90, Gaming.time, 0);
		back();
		back();
		arrow(false);
		card();
		state(210);
		back();
		arrow(true);
		card();
		state(220);
		back();
		back();
		state(1);
		back();
		// The finish is posted, so the looper must run before isFinishing() turns true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void swapThatMakesARunClearsAndCountsOtherwiseGoesBack() throws Exception {
		play();
		card();
		level(0);
		deal();
		Fruits a = at(0, 0), b = at(1, 0);
		// Swapping two neighbours that form no run leaves both tiles in place and counts nothing.
		cell(0, 0);
		cell(1, 0);
		ticks(10);
		assertSame(a, at(0, 0));
		assertSame(b, at(1, 0));
		assertEquals(0, a.getPetsX(), 0);
		assertEquals(ps, b.getPetsX(), 0);
		assertEquals(0, Gaming.rd_count[0]);

		// The kind used is rd_num[0], and its clears count in rd_count[0].
		Set<Fruits> run = swapToRun(((int[]) get(g, "rd_num"))[0], 0, 1);
		Vector<?> booms = (Vector<?>) get(g, "vcBoom");
		assertTrue(booms.size() >= 3);
		assertTrue(Gaming.rd_count[0] >= 3);
		// The three run tiles have left the board; after 40 more steps the explosions are gone and
		// the board holds 64 distinct tiles again.
		assertTrue(Collections.disjoint(run, tiles(0, 7, 0, 7)));
		ticks(40);
		assertTrue(booms.isEmpty());
		assertEquals(64, tiles(0, 7, 0, 7).size());
	}

	/** Lays kind t at (0, r), (1, r) and (2, r + d), then swaps (2, r + d) with (2, r) to make the run. */
	Set<Fruits> swapToRun(int t, int r, int d) throws Exception {
		// For example, with r = 0 and d = 1, (0,0), (1,0) and (2,1) become kind t and (2,0) gets
		// (t + 3) % 7. Swapping (2,1) with (2,0) then lines up three t on row 0.
		Set<Fruits> run = new HashSet<Fruits>(Arrays.asList(at(0, r), at(1, r), at(2, r + d)));
		for (Fruits f : run)
			f.setIndex_pets(t);
		at(2, r).setIndex_pets((t + 3) % 7);
		cell(2, r + d);
		cell(2, r);
		ticks(4);
		return run;
	}

	@Test
	@Config(qualifiers = "w480dp-h560dp")
	public void shortScreenBoardHasSevenRowsUnderALowerBar() throws Exception {
		// The 480 x 560 dp screen counts as small; its board has seven rows, so the run is made on
		// top row 6 with d = -1 and column 2 refills to seven.
		assertTrue(FruitMatchingActivity.smallscreen);
		play();
		card();
		level(0);
		deal();
		assertEquals(7, column(7).size());
		Set<Fruits> run = swapToRun(4, 6, -1);
		assertTrue(Collections.disjoint(run, tiles(0, 7, 0, 6)));
		assertEquals(7, column(2).size());
	}

	@Test
	public void propsClearRowColumnKindNeighboursOrGiveTime() throws Exception {
		play();
		arrow(true);
		card();
		level(0);
		deal();
		for (int k = 0; k < 5; k++) {
			Fruits p = at(3, 3);
			p.setFlag(0);
			p.setIndex_prop(k);
			// Kind 100 matches no dealt kind, so the prop forms no run.
			p.setIndex_pets(100);
			Set<Fruits> all = tiles(0, 7, 0, 7), cleared = new HashSet<Fruits>(all);
			Set<Fruits>[] want = new Set[] { tiles(0, 7, 3, 3), tiles(3, 3, 0, 7), null, tiles(2, 4, 2, 4),
					tiles(3, 3, 3, 3) };
			Gaming.timeUsed = 30;
			cell(3, 3);
			view.logic();
			cleared.removeAll(tiles(0, 7, 0, 7));
			if (k == 2) {
				boolean kindGone = false;
				for (int n = 0; n < 7; n++) {
					Set<Fruits> kind = new HashSet<Fruits>();
					for (Fruits f : all)
						if (f.getIndex_pets() == n)
							kind.add(f);
					kindGone |= cleared.containsAll(kind);
				}
				assertTrue(kindGone && cleared.contains(p));
			} else {
				assertTrue("prop " + k, cleared.containsAll(want[k]));
			}
			// Props 0 to 4 clear row 3, column 3, a whole kind plus the prop, the 3 x 3 block
			// around it, and only itself. Prop 4 also takes 5 s off the used time, 30 to 25.
			assertEquals(k == 4 ? 25 : 30, Gaming.timeUsed, 0);
			deal();
		}
	}

	@Test
	public void pauseLoseAndWinDialogsAndTheLastLevel() throws Exception {
		play();
		card();
		level(0);
		deal();
		// A top-left tap pauses. In the pause dialog, centre + 75 toggles music, centre - 25
		// resumes and centre + 25 restarts with zeroed counts.
		tap(30, 30);
		assertTrue(Gaming.flag_pause);
		tap(w / 2, h / 2 + 75);
		assertFalse(GameMenu.isMusic);
		tap(w / 2, h / 2 - 25);
		assertFalse(Gaming.flag_pause);
		Gaming.rd_count[0] = 5;
		tap(30, 30);
		tap(w / 2, h / 2 + 25);
		assertFalse(Gaming.flag_pause);
		assertEquals(0, Gaming.rd_count[0]);
		deal();
		// Used time reaching the 60 s limit loses on the next step; the left dialog button retries
		// the same level.
		Gaming.timeUsed = 60;
		ticks(1);
		assertTrue(Gaming.flag_lose);
		dialog(-1);
		assertFalse(Gaming.flag_lose);
		assertTrue(Gaming.timeUsed <= 1);
		state(21);
		g.closeTimer();

		// Counts of 20 win the first level and open level 1. Left goes to the next level, 102,
		// with cleared counts, while the right button after a loss returns to the level screen.
		Arrays.fill(Gaming.rd_count, 20);
		ticks(30);
		assertTrue(Gaming.flag_win);
		assertEquals(1, MysurfaceView.guan_max);
		dialog(-1);
		assertFalse(Gaming.flag_win);
		assertEquals(102, Gaming.gamestate);
		assertEquals(0, Gaming.rd_count[3]);
		deal();
		Gaming.timeUsed = 60;
		ticks(1);
		dialog(1);
		state(210);
		back();
		card();
		assertEquals(1, MysurfaceView.guan_max);

		// On the last level, 109, counts of 60 give no win dialog; the middle button goes to the
		// menu and stores 8 as the normal mode's best.
		MysurfaceView.guan_max = 8;
		level(8);
		assertEquals(109, Gaming.gamestate);
		g.closeTimer();
		Arrays.fill(Gaming.rd_count, 60);
		ticks(30);
		assertFalse(Gaming.flag_win);
		dialog(0);
		state(1);
		assertEquals(8, MysurfaceView.guan_max_normal);
	}

	@Test
	public void progressAndAnInterruptedGameSurviveTheSurface() throws Exception {
		play();
		arrow(true);
		card();
		level(0);
		deal();
		Arrays.fill(Gaming.rd_count, 20);
		ticks(1);
		dialog(-1);
		g.closeTimer();
		for (int i = 0; i < 4; i++)
			Gaming.rd_count[i] = 12 + i;
		Gaming.timeUsed = 40;
		// The surface goes and the statics are wiped, yet creating it again restores the running
		// game: the 90 s mode, level 102, used time within 1 s, the counts and the best level.
		surface(false);
		reset();
		surface(true);
		state(22);
		assertEquals(102, Gaming.gamestate);
		assertEquals(90, Gaming.time, 0);
		assertEquals(40, Gaming.timeUsed, 1);
		for (int i = 0; i < 4; i++)
			assertTrue(Gaming.rd_count[i] >= 12 + i);
		assertEquals(1, MysurfaceView.guan_max);
		back();
		state(220);
		// Leaving stores that best under the mode that was played, leaving the other mode at 0.
		assertEquals(1, MysurfaceView.guan_max_infinite);
		assertEquals(0, MysurfaceView.guan_max_normal);
	}

	@Test
	public void moreAppsRowOpensItsMarketPageAndCloseFinishes() {
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class).setup().get();
		GridView grid = d.findViewById(R.id.app_library);
		assertEquals(4, grid.getAdapter().getCount());
		// Item 2 opens its market details page, and the close button finishes the activity.
		grid.performItemClick(null, 2, 2);
		assertEquals(Uri.parse("market://details?id=game.friends.pet.daycare"),
				shadowOf(d).getNextStartedActivity().getData());
		d.findViewById(R.id.close).performClick();
		assertTrue(d.isFinishing());
	}
}
