/*
 * Runs one level of a match-three fruit board: it builds the grid, animates swaps, clears runs of
 * three, refills columns, applies prop tiles and tracks four target counts against a countdown.
 * logic(), drawme() and ontouchEvent() are the entry points, and logic() drives direction(), which
 * builds the board on first use after initData() and then resolves pending swaps and queued props.
 * Clearing goes through remove(), which refills through addCell(), which rechecks the board and
 * calls remove() again, so cascades repeat until no run remains. Time is counted by a
 * java.util.Timer in the static timeUsed, and win, lose and pause are kept in public static flags.
 */
package game.funny.matching.fruit.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;
import game.funny.matching.fruit.fruits.MysurfaceView;
import game.funny.matching.fruit.util.Global;
import game.funny.matching.fruit.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The board is vector_pets, with one inner Vector per column from left to right. Within a column,
 * index 0 is the bottom tile, and a tile at index j sits at y (7 - j) * pets_size; with pets_size
 * 40, index 0 is at y 280 and index 7 at y 0.
 */
public class Gaming {
	/**
	 * Scratch tile reference that drawme, manageVector and remove overwrite inside their loops.
	 */
	private Fruits pets;
	/**
	 * Tile under the last board tap; the prop effects read its position after a tap queues them.
	 */
	private Fruits touchPets;
	/**
	 * Seconds used in the level. The timer raises it, and addTimer and addCell lower it, each
	 * while holding a lock on Gaming.class.
	 */
	static public float timeUsed = 0;
	/**
	 * Level length in seconds; logic() declares a loss once timeUsed reaches it, and drawme()
	 * scales the time bar by (time - timeUsed) / time.
	 */
	static public float time = 60;
	private Random rd = new Random();
	private Vector<Vector<Fruits>> vector_pets;
	/**
	 * Shared column cursor assigned by many loops; isRemoveableX reads its size as the row count,
	 * so every column must hold at least that many tiles when it runs.
	 */
	private Vector<Fruits> vector;
	/**
	 * Columns holding the two tiles of the latest swap, set by cellChange and read by the
	 * isCellReturn methods when a swap is undone.
	 */
	private Vector<Fruits> vector1;
	private Vector<Fruits> vector2;
	/**
	 * Counts board taps: an odd count is a first pick and an even count a second pick, so a prop
	 * tap adds one more to keep the next tap a first pick.
	 */
	private int count_Select = 0;
	private Bitmap icons[] = new Bitmap[Global.PETSCOUNT];
	private Bitmap icons2[];
	private Timer timer = null;
	private TimerTask timerTask = null;
	private Bitmap selection;
	/**
	 * Top-left corner of the first picked cell in board coordinates, snapped to the grid; drawme
	 * adds uptotop when it draws the frame.
	 */
	private float selectedX;
	private float selectedY;
	private boolean isSelected;
	private float selected_nextX;
	private float selected_nextY;
	/**
	 * Pending swap directions; each one stays set until direction() sees the moved tile arrive and
	 * then judges the swap.
	 */
	private boolean isChangedRight;
	private boolean isChangedLeft;
	private boolean isChangedUp;
	private boolean isChangedDown;
	private boolean isRemoved;
	static public boolean flag_win = false;
	static public boolean flag_lose = false;
	static public boolean flag_pause = false;
	private Bitmap time_bg;
	private Bitmap time_pass;
	/**
	 * Start position of the first tile in a horizontal or vertical swap; direction() treats the
	 * swap as finished once that tile is one cell away from it.
	 */
	private float saveX;
	private float saveY;
	private Bitmap translucence_bg;
	private Bitmap lost_bg;

	// 游戏胜利时的DialogBackground
	private Bitmap win_bg;
	// 游戏通关胜利Background
	private Bitmap win_yes_bg;
	// Dialog图片选择重试，继续
	private Bitmap dialog_retry;
	// Dialog中的下一个Button
	private Bitmap dialog_next;
	// Dialog中的返回Button
	private Bitmap dialog_back;
	// 游戏通关胜利的确定Button
	private Bitmap win_yes_ok;
	// 暂停Button
	private Bitmap bt_pause;
	// 关卡图片
	private Bitmap[] level_num;
	// 道具头像
	private Bitmap[] props;

	// 声音
	private SoundPlayer soundPlayer;

	// 消除gem的特效图
	private Bitmap boom_xiao;

	/**
	 * Cleared count for each target, parallel to rd_num; remove() adds one for each cleared tile
	 * whose kind equals rd_num at the same index.
	 */
	static public int[] rd_count = { 0, 0, 0, 0 };

	/**
	 * Icon indexes of the four target kinds, chosen in initData().
	 */
	private int[] rd_num = new int[4];

	/**
	 * Current level as a Global state constant; gamestate - GAMING_STATE_ONE gives the zero-based
	 * level used for the level image and the target quota.
	 */
	static public int gamestate = Global.GAMING_STATE_ONE;

	/**
	 * Tiles of each target kind to clear. initData sets it to 20 plus 5 per level, so the third
	 * level needs 30.
	 */
	private int level_count = 20;

	/**
	 * These four flags and isTime below are prop effects queued by a tap and applied on the next
	 * direction() call.
	 */
	private boolean ishorizontal = false;

	private boolean isvertical = false;

	private boolean isRemoveSame = false;

	private boolean isNear = false;// 消除附近gem

	private boolean isTime = false;

	private float height = FruitMatchingActivity.height;
	private float width = FruitMatchingActivity.width;

	private float scaleX = FruitMatchingActivity.scaleX;
	private float scaleY = FruitMatchingActivity.scaleY;

	/**
	 * Number of clearing rounds that reached addCell; every fifth round turns one refilled tile
	 * into a prop.
	 */
	private int ncount = 0;

	private Bitmap[] monkey_lose;
	private Bitmap[] monkey_win;
	private Bitmap[] monkey_happy;

	/**
	 * Running clear effects; logic() drops the finished ones and advances the rest.
	 */
	private Vector<Boom> vcBoom = new Vector<Boom>();

	private Vector<Animation> vcAnimation = new Vector<Animation>();

	/**
	 * Set instead of flag_win when the last level is beaten, which shows the final dialog with its
	 * single button.
	 */
	private boolean win_yes = false;

	// 背景音乐
	private MediaPlayer mediaPlayer;

	private SharedPreferences.Editor editor;

	private Bitmap pause_continue;
	private Bitmap pause_restart;
	private Bitmap pause_sound_off;
	private Bitmap pause_sound_on;
	private Bitmap level_top_bg;

	private Bitmap[] num;

	// 用于下面的交换
	private Vector<Fruits> saveCellRight;
	private Vector<Fruits> saveCellLeft;
	private Vector<Fruits> saveCellUp;
	private Vector<Fruits> saveCellDown;

	// 位图坐标位置锁
	private boolean isDoManageVector;

	private RectF r_time_bg;
	private RectF r_begin;
	private RectF r_level;
	private Vector<Fruits> vector_prop;

	// 暂停菜单坐标
	private RectF r_pause_continue;
	private RectF r_pause_restart;
	private RectF r_pause_sound;

	private RectF dialog_left;
	private RectF dialog_right;

	private RectF dialog_ok;

	/**
	 * Rows per column: 7 on small screens and 8 otherwise. addCell tops each column back up to
	 * this count.
	 */
	int rowCount = 0;
	/**
	 * Screen y of the board's top edge; touch y is reduced by it and drawn y is increased by it.
	 */
	float uptotop = 0;

	// 实现构造方法，初始化位图
	public Gaming(Bitmap selection, Bitmap[] icons, Bitmap[] icons2, Bitmap time_bg, Bitmap time_pass, Bitmap translucence_bg,
			Bitmap lost_bg, Bitmap win_bg, Bitmap win_yes_bg, Bitmap dialog_retry, Bitmap dialog_next,
			Bitmap dialog_back, Bitmap win_yes_ok, Bitmap bt_pause, Bitmap[] level_num, Bitmap[] props,
			SoundPlayer soundPlayer, Bitmap boom_xiao, Bitmap[] monkey_lose, Bitmap[] monkey_win, Bitmap[] monkey_happy,
			MediaPlayer mediaPlayer, SharedPreferences.Editor editor, Bitmap pause_continue, Bitmap pause_restart,
			Bitmap pause_sound_off, Bitmap pause_sound_on, Bitmap level_top_bg, Bitmap[] num) {
		this.selection = selection;
		this.icons = icons;
		this.icons2 = icons2;
		this.time_bg = time_bg;
		this.time_pass = time_pass;
		this.translucence_bg = translucence_bg;
		this.lost_bg = lost_bg;
		this.win_bg = win_bg;
		this.win_yes_bg = win_yes_bg;
		this.dialog_back = dialog_back;
		this.dialog_next = dialog_next;
		this.dialog_retry = dialog_retry;
		this.win_yes_ok = win_yes_ok;
		this.bt_pause = bt_pause;
		this.level_num = level_num;
		this.props = props;
		this.soundPlayer = soundPlayer;
		this.boom_xiao = boom_xiao;
		this.monkey_lose = monkey_lose;
		this.monkey_win = monkey_win;
		this.monkey_happy = monkey_happy;
		this.mediaPlayer = mediaPlayer;
		this.editor = editor;
		// 暂停Bitmap
		this.pause_continue = pause_continue;
		this.pause_restart = pause_restart;
		this.pause_sound_off = pause_sound_off;
		this.pause_sound_on = pause_sound_on;
		this.level_top_bg = level_top_bg;
		this.num = num;
		// Each swap record holds the moved tile and then its partner while a swap is being judged.
		saveCellRight = new Vector<Fruits>();
		saveCellLeft = new Vector<Fruits>();
		saveCellUp = new Vector<Fruits>();
		saveCellDown = new Vector<Fruits>();
		// Makes direction() build the board on its first call.
		isDoManageVector = false;
		// 位图坐标定义
		r_time_bg = new RectF(50 * scaleX, 50 * scaleY, 90 * scaleX, 70 * scaleY);
		// Pause button at the top-left corner, drawn at the bitmap's own size.
		r_begin = new RectF(10 * scaleX, 10 * scaleY, 10 * scaleX + bt_pause.getWidth(),
				10 * scaleY + bt_pause.getHeight());
		// Level image anchored 17 scaled pixels from the right edge.
		r_level = new RectF(width - level_num[0].getWidth() - 17 * scaleX, 15 * scaleY, width - 17 * scaleX,
				level_num[0].getHeight() + 15 * scaleY);

		vector_prop = new Vector<Fruits>();
		// Pause menu of three stacked rows, each the size of pause_continue and centred
		// horizontally: continue ends at mid-height, restart starts there, and sound sits below
		// restart.
		r_pause_continue = new RectF((width - pause_continue.getWidth()) / 2, height / 2 - pause_continue.getHeight(),
				(width + pause_continue.getWidth()) / 2, height / 2);
		r_pause_restart = new RectF((width - pause_continue.getWidth()) / 2, height / 2,
				(width + pause_continue.getWidth()) / 2, height / 2 + pause_continue.getHeight());
		r_pause_sound = new RectF((width - pause_continue.getWidth()) / 2, height / 2 + pause_continue.getHeight(),
				(width + pause_continue.getWidth()) / 2, (height / 2 + pause_continue.getHeight() * 2));
		// The two dialog buttons sit 30 scaled pixels either side of the centre, just below
		// mid-height.
		dialog_left = new RectF(width / 2 - 30 * scaleX - dialog_retry.getWidth(), height / 2 + 10 * scaleY,
				width / 2 - 30 * scaleX, height / 2 + 10 * scaleY + dialog_retry.getHeight());
		dialog_right = new RectF(width / 2 + 30 * scaleX, height / 2 + 10 * scaleY,
				width / 2 + 30 * scaleX + dialog_back.getWidth(), height / 2 + 10 * scaleY + dialog_back.getHeight());
		// 游戏胜利过全部关卡时的确定键
		dialog_ok = new RectF((width - win_yes_ok.getWidth()) / 2, height / 2 + 10 * scaleY,
				(width + win_yes_ok.getWidth()) / 2, height / 2 + 10 * scaleY + win_yes_ok.getHeight());
		// 设置屏幕缩放和触屏偏移量
		if (FruitMatchingActivity.smallscreen) {
			// The smaller board also starts higher: uptotop is 60 scaled pixels instead of 100.
			rowCount = 7;
			// 缩放
			uptotop = 60 * scaleY;
		} else {
			rowCount = 8;
			uptotop = 100 * scaleY;
		}
	}

	/**
	 * Draws one frame in layers: header, board, selection frame, pause controls, level number,
	 * target counters, time bar, end dialogs, clear effects and animations. Later draws cover
	 * earlier ones.
	 */
	public void drawme(Canvas canvas, Paint paint) {
		// 顶部背景图
		canvas.drawBitmap(level_top_bg, null, new RectF(0, 0, width, 90 * scaleY), paint);

		// 背景图
		if (FruitMatchingActivity.smallscreen) {
			// The board background is a band one screen-width tall, starting at 100 scaled pixels
			// and ending at uptotop + width, so its height follows the screen size.
			canvas.drawBitmap(translucence_bg, null,
					new RectF(0, 100 * scaleY, width, (60 * scaleY + width)), paint);
		} else {
			canvas.drawBitmap(translucence_bg, null,
					new RectF(0, 100 * scaleY, width, (100 * scaleY + width)), paint);
		}

		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			for (int j = 0; j < vector.size(); j++) {
				pets = vector.get(j);
				pets.draw(canvas, paint);
			}
		}
		// The selection frame reaches 5 scaled pixels past the cell on each side.
		if (isSelected) {
			canvas.drawBitmap(selection, null,
					new RectF(selectedX - 5 * scaleX, selectedY + uptotop - 5 * scaleY,
							selectedX + MysurfaceView.pets_size + 5 * scaleX,
							selectedY + uptotop + MysurfaceView.pets_size + 5 * scaleY),
					paint);
		}

		// 暂停Button
		canvas.drawBitmap(bt_pause, null, r_begin, paint);
		if (flag_pause) {
			canvas.drawBitmap(pause_continue, null, r_pause_continue, paint);
			canvas.drawBitmap(pause_restart, null, r_pause_restart, paint);
			// The sound button shows the off image while music plays and the on image otherwise,
			// matching what a tap in ontouchEvent switches to.
			if (GameMenu.isMusic) {
				canvas.drawBitmap(pause_sound_off, null, r_pause_sound, paint);
			} else {
				canvas.drawBitmap(pause_sound_on, null, r_pause_sound, paint);
			}
		}

		// The level image index is the zero-based level.
		canvas.drawBitmap(level_num[gamestate - Global.GAMING_STATE_ONE], null, r_level, paint);

		// Four target slots, spaced 40 scaled pixels apart.
		for (int i = 0; i < rd_count.length; i++) {
			// 绘制数字
			if (FruitMatchingActivity.smallscreen) {
				canvas.drawText("" + rd_count[i], (70 * scaleX + scaleX * 40 * i), 50 * scaleY, paint);
			} else {
				// Counts up to 9 use a single digit image. Larger counts split into tens and ones,
				// so 23 draws num[2] at +65 and num[3] at +75 scaled pixels.
				if (rd_count[i] < 10) {
					canvas.drawBitmap(num[rd_count[i]], null, new RectF((75 * scaleX + scaleX * 40 * i), 40 * scaleY,
							(87 * scaleX + scaleX * 40 * i), 48 * scaleY), paint);
				} else {
					tens = rd_count[i] / 10;
					canvas.drawBitmap(num[tens], null, new RectF((65 * scaleX + scaleX * 40 * i), 40 * scaleY,
							(77 * scaleX + scaleX * 40 * i), 48 * scaleY), paint);
					ones = rd_count[i] % 10;
					canvas.drawBitmap(num[ones], null, new RectF((75 * scaleX + scaleX * 40 * i), 40 * scaleY,
							(87 * scaleX + scaleX * 40 * i), 48 * scaleY), paint);
				}
			}
			// 绘制目标
			if (rd_count[i] < level_count) {
				// A target still short of level_count is drawn from icons2; once its count reaches
				// level_count it is drawn from icons.
				canvas.drawBitmap(icons2[rd_num[i]], null,
						new RectF((60 * scaleX + scaleX * 40 * i), 8 * scaleY, (90 * scaleX + scaleX * 40 * i),
								38 * scaleY),
						paint);
			} else {
				canvas.drawBitmap(icons[rd_num[i]], null,
						new RectF((60 * scaleX + scaleX * 40 * i), 8 * scaleY, (90 * scaleX + scaleX * 40 * i),
								38 * scaleY),
						paint);
			}
		}
		canvas.drawBitmap(time_bg, null, r_time_bg, paint);
		// The bar is clipped to the time left. With timeUsed 15 of 60, the clip ends at 80*scaleX
		// plus 75% of (width - 100*scaleX). save/restore keep the clip from affecting later draws.
		canvas.save();
		canvas.clipRect(80 * scaleX, 59 * scaleY, (width - 100 * scaleX) * ((time - timeUsed) / time) + 80 * scaleX,
				70 * scaleY);
		canvas.drawBitmap(time_pass, null, new RectF(82 * scaleX, 56 * scaleY, width - 20 * scaleX, 67 * scaleY), paint);
		canvas.restore();

		// Only one end dialog is shown; lose takes precedence over win, and win over the final
		// win.
		if (flag_lose) {
			canvas.drawBitmap(lost_bg, (width - lost_bg.getWidth()) / 2, (height - lost_bg.getHeight()) / 2, paint);
			canvas.drawBitmap(dialog_retry, null, dialog_left, paint);
			canvas.drawBitmap(dialog_back, null, dialog_right, paint);
		} else if (flag_win) {
			canvas.drawBitmap(win_bg, (width - lost_bg.getWidth()) / 2, (height - lost_bg.getHeight()) / 2, paint);
			canvas.drawBitmap(dialog_next, null, dialog_left, paint);
			canvas.drawBitmap(dialog_back, null, dialog_right, paint);
		} else if (win_yes) {
			canvas.drawBitmap(win_yes_bg, (width - lost_bg.getWidth()) / 2, (height - lost_bg.getHeight()) / 2, paint);
			canvas.drawBitmap(win_yes_ok, null, dialog_ok, paint);
		}

		for (int i = 0; i < vcBoom.size(); i++) {
			Boom b = vcBoom.elementAt(i);
			b.draw(canvas, paint);
		}

		// Drawing any animation clears flag_ani, which hides the still monkey frame drawn below.
		for (int i = 0; i < vcAnimation.size(); i++) {
			Animation m = vcAnimation.elementAt(i);
			m.drawme(canvas, paint);
			flag_ani = false;
		}

		if (flag_ani) {
			canvas.drawBitmap(monkey_happy[0], null, new RectF(5 * FruitMatchingActivity.scaleX,
					-53 * FruitMatchingActivity.scaleY, 128 * FruitMatchingActivity.scaleX, 142 * FruitMatchingActivity.scaleY), paint);
		}
	}

	/**
	 * While true, drawme shows the still monkey_happy frame; drawme clears it as soon as it draws
	 * an animation.
	 */
	static public boolean flag_ani = true;

	/**
	 * Digit scratch values for the two-digit counter.
	 */
	private int tens = 0;
	private int ones = 0;

	/**
	 * Per-frame update: it moves and resolves the board, checks for a loss by time and a win by
	 * targets, then advances the effects. Each end check also tests its own flag, so its sound and
	 * animation start once.
	 */
	public void logic() {
		// 移动
		direction();
		// 用已有的时间作为比较
		if (timeUsed >= time && flag_lose == false) {
			flag_lose = true;

			// 关闭Timer停止时间的增长
			closeTimer();

			if (GameMenu.isMusic) {
				soundPlayer.play(SoundPlayer.gameover);
			}
			// Clearing the list first leaves the lose animation as the only one playing.
			vcAnimation.clear();
			vcAnimation.add(new Animation(monkey_lose));
		}

		// i stops at the first target still short of level_count, so i equals the length only when
		// all four targets are met.
		int i = 0;
		for (; i < rd_count.length; i++) {
			if (rd_count[i] < level_count) {
				break;
			}
		}
		if (i == rd_count.length && flag_win == false && win_yes == false) {
			// 关闭Timer停止时间的增长
			closeTimer();
			// States before the ninth show the next-level dialog, and the ninth shows the final
			// dialog. guan_max rises only when the level just won is at or beyond it: with
			// guan_max 2, winning level 2 makes it 3, while replaying level 0 leaves it unchanged.
			if (gamestate < Global.GAMING_STATE_NINE && gamestate >= Global.GAMING_STATE_ONE) {
				if (MysurfaceView.guan_max <= (gamestate - Global.GAMING_STATE_ONE)) {
					MysurfaceView.guan_max++;
				}
				flag_win = true;
			} else if (gamestate == Global.GAMING_STATE_NINE) {
				win_yes = true;
			}

			if (GameMenu.isMusic) {
				soundPlayer.play(SoundPlayer.win);
			}
			vcAnimation.clear();
			vcAnimation.add(new Animation(monkey_win));
		}

		// Finished effects are removed, and the rest are advanced one step.
		for (int x = 0; x < vcBoom.size(); x++) {
			Boom boom = vcBoom.elementAt(x);
			if (boom.playEnd == true) {
				vcBoom.removeElementAt(x);
			} else {
				vcBoom.elementAt(x).logic();
			}
		}

		for (int j = 0; j < vcAnimation.size(); j++) {
			Animation m = vcAnimation.elementAt(j);
			if (m.playEnd == true) {
				vcAnimation.remove(j);
			} else {
				vcAnimation.elementAt(j).logic();
			}
		}
	}

	// 处理触屏事件
	public void ontouchEvent(MotionEvent event) {
		// 屏幕坐标点
		int touchX = (int) event.getX();
		// A touch goes to whichever layer is on top: the pause menu, the lose dialog, the
		// final-win dialog, the next-level dialog, and otherwise the board or the pause button.
		int touchY = (int) event.getY();
		if (flag_pause) {
			if (r_pause_continue.contains(touchX, touchY)) {
				// Continue restarts the clock from the current timeUsed, while restart resets the
				// level through initData before restarting it.
				flag_pause = false;
				// 开启Timer继续时间的增长
				startTimer();
			} else if (r_pause_restart.contains(touchX, touchY)) {
				// 重新开始关卡
				initData();
				// 开启Timer继续时间的增长
				startTimer();
			} else if (r_pause_sound.contains(touchX, touchY)) {
				// Toggles the music setting and the background player together.
				if (GameMenu.isMusic) {
					GameMenu.isMusic = false;
					mediaPlayer.pause();
				} else {
					GameMenu.isMusic = true;
					mediaPlayer.start();
				}
			}
		} else if (flag_lose) {
			// Retry resets the level; the board itself is rebuilt on the next logic() call,
			// because initData clears isDoManageVector.
			if (dialog_left.contains(touchX, touchY)) {
				// 重新开始关卡
				initData();
				// 开启Timer继续时间的增长
				startTimer();

				flag_lose = false;
			} else if (dialog_right.contains(touchX, touchY)) {
				// 判断是工具模式还是挑战模式
				if (MysurfaceView.gameState == Global.GAMING_NORMAL) {
					// Back stores guan_max in the preferences editor under the current mode's key,
					// mirrors it into that mode's field on MysurfaceView and moves to that mode's
					// level screen; any other mode returns to the menu.
					editor.putInt("guan_max_nomal", MysurfaceView.guan_max);
					MysurfaceView.guan_max_normal = MysurfaceView.guan_max;
					MysurfaceView.gameState = Global.GAMING_NORMAL_GUAN;
				} else if (MysurfaceView.gameState == Global.GAMING_TIMED) {
					editor.putInt("guan_max_infinite", MysurfaceView.guan_max);
					MysurfaceView.guan_max_infinite = MysurfaceView.guan_max;
					MysurfaceView.gameState = Global.GAMING_TIMED_GUAN;
				} else {
					MysurfaceView.gameState = Global.GAMEMENU;
				}
				flag_lose = false;
			}
		} else if (win_yes) {
			if (dialog_ok.contains(touchX, touchY)) {
				// 挑战关卡的最大值
				if (MysurfaceView.gameState == Global.GAMING_TIMED) {
					editor.putInt("guan_max_infinite", MysurfaceView.guan_max);
					MysurfaceView.guan_max_infinite = MysurfaceView.guan_max;
					// 工具关卡的最大值
				} else if (MysurfaceView.gameState == Global.GAMING_NORMAL) {
					editor.putInt("guan_max_nomal", MysurfaceView.guan_max);
					MysurfaceView.guan_max_normal = MysurfaceView.guan_max;
				}
				MysurfaceView.gameState = Global.GAMEMENU;
				win_yes = false;
			}
		} else if (flag_win) {
			if (dialog_left.contains(touchX, touchY)) {
				// Next moves up one level, and the ninth state wraps back to the first.
				if (gamestate < Global.GAMING_STATE_NINE) {
					gamestate++;
				} else if (gamestate == Global.GAMING_STATE_NINE) {
					gamestate = Global.GAMING_STATE_ONE;
				}
				// 开始下一关
				initData();
				// 开启Timer继续时间的增长
				startTimer();
				flag_win = false;
			} else if (dialog_right.contains(touchX, touchY)) {
				// 挑战关卡的最大值
				if (MysurfaceView.gameState == Global.GAMING_TIMED) {
					editor.putInt("guan_max_infinite", MysurfaceView.guan_max);
					MysurfaceView.guan_max_infinite = MysurfaceView.guan_max;
					MysurfaceView.gameState = Global.GAMING_TIMED_GUAN;
					// 工具关卡的最大值
				} else if (MysurfaceView.gameState == Global.GAMING_NORMAL) {
					editor.putInt("guan_max_nomal", MysurfaceView.guan_max);
					MysurfaceView.guan_max_normal = MysurfaceView.guan_max;
					MysurfaceView.gameState = Global.GAMING_NORMAL_GUAN;
				}
				flag_win = false;
			}
		} else {
			// Board taps fall in the band from uptotop down to 320*scaleX below it. touchY is made
			// board-relative, and a tap outside the columns or beyond a column's current size is
			// ignored.
			if (touchY <= 320 * scaleX + uptotop && touchY >= uptotop) {
				touchY = (int) (touchY - uptotop);
				int column = (int) (touchX / MysurfaceView.pets_size);
				int row = (int) (8 - touchY / MysurfaceView.pets_size);
				if (column >= vector_pets.size() || column < 0
						|| row >= vector_pets.get(column).size() || row < 0) {
					return;
				}

				touchPets = vector_pets.get(column).get(row);
				count_Select++;
				// First pick: a prop tile (flag 0) queues its effect by prop index and bumps the
				// count again, so it never waits for a partner; any other tile becomes the
				// selection.
				if (count_Select % 2 == 1) {
					if (touchPets.getFlag() == 0) {
						switch (touchPets.getIndex_prop()) {
						case 0:
							ishorizontal = true;
							break;
						case 1:
							isvertical = true;
							break;
						case 2:
							isRemoveSame = true;
							break;
						case 3:
							isNear = true;
							break;
						case 4:
							isTime = true;
							break;
						}
						count_Select++;
					} else {
						selectedX = column * MysurfaceView.pets_size;
						selectedY = (int) (touchY / MysurfaceView.pets_size) * MysurfaceView.pets_size;
						isSelected = true;
					}
				} else {
					// Second pick: the cell is snapped like the first. cellChange swaps only if it
					// is one cell away horizontally or vertically, and the selection is cleared
					// either way.
					selected_nextX = column * MysurfaceView.pets_size;
					selected_nextY = (int) (touchY / MysurfaceView.pets_size) * MysurfaceView.pets_size;
					cellChange();
					isSelected = false;
				}
				if (GameMenu.isMusic) {

					soundPlayer.play(SoundPlayer.choose);
				}

			} else if (r_begin.contains(touchX, touchY)) {
				// Pausing freezes the clock by cancelling the timer.
				flag_pause = true;
				// 关闭Timer停止时间的增长
				closeTimer();
			}
		}
	}

	/**
	 * Advances the board one frame: it builds the board if initData asked for it, lets every tile
	 * move, judges any swap whose animation has arrived, then applies queued props. A swap that
	 * makes a run is kept; otherwise the matching isCellReturn method sends the tiles back. Each
	 * prop marks tiles dead, and remove() clears them together with the prop tile.
	 */
	private void direction() {
		// 坐标位图处理
		if (!isDoManageVector) {
			manageVector();
			isDoManageVector = true;
		}

		if (isDoManageVector) {
			for (int i = 0; i < vector_pets.size(); i++) {
				vector = vector_pets.get(i);
				for (int j = 0; j < vector.size(); j++) {
					Fruits pets = vector.get(j);
					pets.logic();
				}
			}
		}

		// A right swap has arrived when the first tile's x reaches saveX + pets_size. Runs in both
		// directions are marked before remove() decides whether the swap stands.
		if (isChangedRight) {
			if (saveCellRight.get(0).getPetsX() == saveX + MysurfaceView.pets_size) {
				isChangedRight = false;
				// 判断是否可以消除
				isRemoveableY();
				isRemoveableX();
				if (remove()) {
					saveCellRight.clear();
				} else {
					isCellReturnRight();
				}
			}
		}

		if (isChangedLeft) {
			if (saveCellLeft.get(0).getPetsX() == saveX - MysurfaceView.pets_size) {
				isChangedLeft = false;
				// 判断是否可以消除
				isRemoveableX();
				isRemoveableY();

				if (remove()) {
					saveCellLeft.clear();
				} else {
					isCellReturnLeft();
				}
			}
		}

		// Up and down swaps compare y against saveY the same way; in an up swap the first tile
		// moves to a smaller y.
		if (isChangedUp) {
			if (saveCellUp.get(0).getPetsY() == saveY - MysurfaceView.pets_size) {
				isChangedUp = false;
				// 判断是否可以消除
				isRemoveableX();
				isRemoveableY();
				if (remove()) {
					saveCellUp.clear();
				} else {
					isCellReturnUp();
				}
			}
		}

		if (isChangedDown) {
			if (saveCellDown.get(0).getPetsY() == saveY + MysurfaceView.pets_size) {
				isChangedDown = false;
				// 判断是否可以消除
				isRemoveableX();
				isRemoveableY();
				if (remove()) {
					saveCellDown.clear();
				} else {
					isCellReturnDown();
				}
			}
		}

		// 道具的使用是否生效
		if (ishorizontal) {
			removeHorizontal();
			remove();
			ishorizontal = false;
		}

		if (isvertical) {
			// 消除所选列的Gem
			removeVertical();
			remove();
			isvertical = false;
		}

		if (isRemoveSame) {
			removeSame();
			remove();
			isRemoveSame = false;
		}

		if (isNear) {
			removeNear();
			remove();
			isNear = false;
		}

		// The time prop marks only the prop tile, so this remove() just clears it and refills.
		if (isTime) {
			addTimer();
			isTime = false;
			remove();
		}
	}

	/**
	 * Builds Global.XYCOUNT columns of rowCount random fruit tiles, laid out from the bottom up.
	 * Any starting runs are then cleared through remove(), which also refills and credits them to
	 * the targets like any other clear.
	 */
	public void manageVector() {
		// 实例化pets集合
		vector_pets = new Vector<Vector<Fruits>>();
		// 循环二维数组，给其元素赋值
		for (int i = 0; i < Global.XYCOUNT; i++) {
			vector = new Vector<Fruits>();

			// 为数组赋值
			for (int j = 0; j < rowCount; j++) {
				int rd_nextInt = rd.nextInt(icons.length);
				// Fruit tiles pass their kind as the fourth argument and 1 as the last. Prop tiles
				// in addCell put their prop index fifth and pass 0 last, which ontouchEvent reads
				// back through getFlag().
				pets = new Fruits(icons[rd_nextInt], i * MysurfaceView.pets_size, (7 - j) * MysurfaceView.pets_size, rd_nextInt, 100,
						0, 0, 1);
				vector.add(pets);
			}
			vector_pets.add(vector);
		}
		isRemoveableY();
		isRemoveableX();
		remove();
	}

	// 标记每列中连续三个相同的Gem
	public void isRemoveableY() {
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			// Every window of three consecutive indexes is tested, so runs of four or five are
			// marked through overlapping windows. Tiles are only marked here; remove() takes them
			// out later.
			for (int j = 0; j < vector.size() - 2; j++) {
				Fruits pi = vector.get(j);
				Fruits pi2 = vector.get(j + 1);
				Fruits pi3 = vector.get(j + 2);
				if (pi.getIndex_pets() == pi2.getIndex_pets() && pi.getIndex_pets() == pi3.getIndex_pets()
						&& pi2.getIndex_pets() == pi3.getIndex_pets()) {
					pi.setDead(true);
					pi2.setDead(true);
					pi3.setDead(true);
				}
			}
		}
	}

	// 标记每行中连续三个相同的Gem
	public void isRemoveableX() {
		// Rows are counted from the shared vector field, whatever column an earlier loop left it
		// on. Row i is tested across every window of three adjacent columns.
		for (int i = 0; i < vector.size(); i++) {
			for (int j = 0; j < vector_pets.size() - 2; j++) {
				Vector<Fruits> vector1 = vector_pets.get(j);
				Vector<Fruits> vector2 = vector_pets.get(j + 1);
				Vector<Fruits> vector3 = vector_pets.get(j + 2);
				Fruits pi = vector1.get(i);
				Fruits pi2 = vector2.get(i);
				Fruits pi3 = vector3.get(i);
				if (pi.getIndex_pets() == pi2.getIndex_pets() && pi.getIndex_pets() == pi3.getIndex_pets()
						&& pi2.getIndex_pets() == pi3.getIndex_pets()) {
					pi.setDead(true);
					pi2.setDead(true);
					pi3.setDead(true);
				}
			}
		}
	}

	// 消除所选列的Gem
	private void removeVertical() {
		// Marks every tile in the prop's column, which is found from the prop's x divided by
		// pets_size.
		for (int i = 0; i < vector_pets.size(); i++) {
			if (i == touchPets.getPetsX() / MysurfaceView.pets_size) {
				vector = vector_pets.get(i);
				for (int j = 0; j < vector.size(); j++) {
					vector.get(j).setDead(true);
				}
				break;
			}
		}
	}

	/**
	 * Marks, in each column, the tile at the prop's row index, 7 - y / pets_size; a column too
	 * short to reach that index is skipped.
	 */
	private void removeHorizontal() {
		// 消除所选行的Gem
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			for (int j = 0; j < vector.size(); j++) {
				if (j == 7 - touchPets.getPetsY() / MysurfaceView.pets_size) {
					vector.get(j).setDead(true);
					break;
				}
			}
		}
	}

	/**
	 * Marks every tile of one fruit kind drawn at random, then marks the prop tile itself.
	 */
	private void removeSame() {
		// 消除同种Gem
		int n = rd.nextInt(icons.length);
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			for (int j = 0; j < vector.size(); j++) {
				Fruits petsame = vector.get(j);
				if (petsame.getIndex_pets() == n) {
					petsame.setDead(true);
				}
			}
		}
		touchPets.setDead(true);
	}

	/**
	 * Marks the 3x3 block around the prop. The loop bounds clip it at the edges, so a prop in
	 * column 0 reaches only columns 0 and 1.
	 */
	private void removeNear() {
		// 消除附近Gem
		for (int i = 0; i < vector_pets.size(); i++) {
			if (i >= touchPets.getPetsX() / MysurfaceView.pets_size - 1
					&& i <= touchPets.getPetsX() / MysurfaceView.pets_size + 1) {
				vector = vector_pets.get(i);
				for (int j = 0; j < vector.size(); j++) {
					if (j >= 7 - touchPets.getPetsY() / MysurfaceView.pets_size - 1
							&& j <= 7 - touchPets.getPetsY() / MysurfaceView.pets_size + 1) {
						vector.get(j).setDead(true);
					}
				}
			}
		}
	}

	/**
	 * Gives back five seconds, never going below zero: timeUsed 3 becomes 0 and 12 becomes 7. The
	 * prop tile is then marked so the following remove() clears it.
	 */
	private void addTimer() {
		// 时间道具：已用时间减少5秒
		synchronized (Gaming.class) {
			if (timeUsed >= 5) {
				timeUsed = timeUsed - 5;
			} else {
				timeUsed = 0;
			}
		}
		touchPets.setDead(true);

	}

	// 删除被标记的Gem，累计目标数量并重置下落高度
	public boolean remove() {
		// First pass: removes dead tiles. Each one credits every target with a matching kind and
		// starts a clear effect at the tile's screen position, and j-- revisits the index the next
		// tile shifted into.
		isRemoved = false;
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			for (int j = 0; j < vector.size(); j++) {
				pets = vector.get(j);
				if (pets.isDead()) {
					for (int j2 = 0; j2 < rd_num.length; j2++) {
						if (pets.getIndex_pets() == rd_num[j2]) {
							rd_count[j2]++;
						}
					}
					// 有消除动画出现，并添加音效
					vcBoom.add(new Boom(boom_xiao, (int) pets.getPetsX(), (int) (pets.getPetsY() + uptotop), 7));
					// 删除消除的Gem
					vector.remove(j);
					isRemoved = true;
					if (GameMenu.isMusic) {
						soundPlayer.play(SoundPlayer.dispear);
					}
					j--;
				}
			}
		}
		// Second pass: sets each tile's heigh to the distance to its slot, (7 - index) * pets_size
		// - y. With pets_size 40, a tile at y 120 that now sits at index 2 gets 80 and falls two
		// cells.
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);
			for (int j = 0; j < vector.size(); j++) {
				Fruits pets = vector.get(j);
				pets.setHeigh((7 - j) * MysurfaceView.pets_size - pets.getPetsY());
			}
		}

		// Only a pass that removed something refills, and addCell ends by calling remove() again,
		// so cascades repeat until a pass finds nothing. The return value tells direction()
		// whether a swap made a match.
		if (isRemoved) {
			// 给消除的集合添加相对应个数的Gem
			addCell();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Refills after a clear. It plays the happy animation, credits two seconds in normal mode
	 * (never below zero), and tops each column back up to rowCount with random fruit stacked above
	 * the current top tile, turning one new tile into a prop on every fifth call. It then rechecks
	 * for runs; the closing remove() recomputes every tile's heigh, replacing the value passed
	 * here.
	 */
	public void addCell() {
		// 高兴的动画出现
		vcAnimation.add(new Animation(monkey_happy));
		// 定义添加道具的标志
		ncount++;
		// 是否应该添加道具
		boolean isEnd = true;

		if (MysurfaceView.gameState == Global.GAMING_NORMAL) {
			synchronized (Gaming.class) {
				if (timeUsed >= 2) {
					timeUsed = timeUsed - 2;
				} else {
					timeUsed = 0;
				}
			}
		}

		// 游戏填充有消除的Gem的列
		for (int i = 0; i < vector_pets.size(); i++) {
			vector = vector_pets.get(i);

			// Adds tiles until the column holds rowCount again. j counts the tiles added to this
			// column.
			for (int j = 0; rowCount - vector.size() > 0; j++) {
				int rd_nextInt = rd.nextInt(icons.length);
				Fruits pets;
				// 如果集合是空的，就把原数组的长度作为其添加新Gem后的得高度
				if (vector.size() == 0) {
					// In an empty column, the first new tile starts one cell above the board's top
					// edge.
					pets = new Fruits(icons[rd_nextInt], i * MysurfaceView.pets_size, -MysurfaceView.pets_size, rd_nextInt,
							100, (rowCount - vector.size()) * MysurfaceView.pets_size - MysurfaceView.pets_size, 0, 1);
				} else {
					pets = new Fruits(icons[rd_nextInt], i * MysurfaceView.pets_size,
							vector.get(vector.size() - 1).getPetsY() - MysurfaceView.pets_size, rd_nextInt, 100,
							(rowCount - vector.size()) * MysurfaceView.pets_size
									- (vector.get(vector.size() - 1).getPetsY()
											- MysurfaceView.pets_size),
							0, 1);
				}
				// The prop replaces the first tile added to the first column that needs any, and
				// isEnd prevents a second prop in the same call. With ncount 10 a prop appears;
				// with ncount 11 none does.
				if (ncount % 5 == 0 && j == 0 && isEnd) {
					isEnd = false;
					rd_nextInt = rd.nextInt(props.length);
					if (vector.size() == 0) {
						pets = new Fruits(props[rd_nextInt], i * MysurfaceView.pets_size, -MysurfaceView.pets_size, 100, rd_nextInt,
								(rowCount - vector.size()) * MysurfaceView.pets_size - MysurfaceView.pets_size, 0, 0);
					} else {
						pets = new Fruits(props[rd_nextInt], i * MysurfaceView.pets_size,
								vector.get(vector.size() - 1).getPetsY() - MysurfaceView.pets_size, 100, rd_nextInt,
								(rowCount - vector.size()) * MysurfaceView.pets_size
										- (vector.get(vector.size() - 1).getPetsY()
												- MysurfaceView.pets_size),
								0, 0);
					}
					vector_prop.add(pets);
				}
				vector.add(pets);
			}
		}
		// 再次判断新填充的元素是否可以消除.
		isRemoveableY();
		isRemoveableX();
		remove();
	}

	// 交换后无法消除时，将左右交换的Gem还原
	public void isCellReturnRight() {
		// Undoes a right swap that made no run. Indexes come from the tiles' current y, the width
		// offsets send each tile back one cell, and each tile is reinserted at its partner's
		// index. It relies on vector1 and vector2 still holding the columns that cellChange chose.
		Fruits pets1 = saveCellRight.get(0);
		Fruits pets2 = saveCellRight.get(1);
		float gem1_Y = 7 - pets1.getPetsY() / MysurfaceView.pets_size;
		float gem2_Y = 7 - pets2.getPetsY() / MysurfaceView.pets_size;
		// 改变元素的状态
		pets2.setWidth(pets2.getWidth() + MysurfaceView.pets_size);
		pets1.setWidth(pets1.getWidth() - MysurfaceView.pets_size);
		// Vector中的处理
		vector1.remove(pets2);
		vector1.insertElementAt(pets1, (int) gem2_Y);
		vector2.remove(pets1);
		vector2.insertElementAt(pets2, (int) gem1_Y);
		saveCellRight.clear();
		isChangedRight = false;
	}

	/**
	 * Undo for a left swap, mirroring isCellReturnRight with the width offsets reversed.
	 */
	public void isCellReturnLeft() {
		Fruits icons1 = saveCellLeft.get(0);
		Fruits icons2 = saveCellLeft.get(1);
		float icons1_Y = 7 - icons1.getPetsY() / MysurfaceView.pets_size;
		float icons2_Y = 7 - icons2.getPetsY() / MysurfaceView.pets_size;
		icons2.setWidth(icons2.getWidth() - MysurfaceView.pets_size);
		icons1.setWidth(icons1.getWidth() + MysurfaceView.pets_size);
		vector1.remove(icons2);
		vector1.insertElementAt(icons1, (int) icons2_Y);
		vector2.remove(icons1);
		vector2.insertElementAt(icons2, (int) icons1_Y);
		saveCellLeft.clear();
	}

	/**
	 * Undo for an up swap, done with heigh offsets; in a vertical swap vector1 and vector2 refer
	 * to the same column.
	 */
	public void isCellReturnUp() {
		Fruits icons1 = saveCellUp.get(0);
		Fruits icons2 = saveCellUp.get(1);
		float icons1_Y = 7 - icons1.getPetsY() / MysurfaceView.pets_size;
		float icons2_Y = 7 - icons2.getPetsY() / MysurfaceView.pets_size;
		icons1.setHeigh(icons1.getHeigh() + MysurfaceView.pets_size);
		icons2.setHeigh(icons2.getHeigh() - MysurfaceView.pets_size);
		vector1.remove(icons2);
		vector1.insertElementAt(icons1, (int) icons2_Y);
		vector2.remove(icons1);
		vector2.insertElementAt(icons2, (int) icons1_Y);
		saveCellUp.clear();
	}

	/**
	 * Undo for a down swap, with the heigh offsets opposite to the up case.
	 */
	public void isCellReturnDown() {
		Fruits icons1 = saveCellDown.get(0);
		Fruits icons2 = saveCellDown.get(1);
		float icons1_Y = 7 - icons1.getPetsY() / MysurfaceView.pets_size;
		float icons2_Y = 7 - icons2.getPetsY() / MysurfaceView.pets_size;
		icons1.setHeigh(icons1.getHeigh() - MysurfaceView.pets_size);
		icons2.setHeigh(icons2.getHeigh() + MysurfaceView.pets_size);
		vector1.remove(icons2);
		vector1.insertElementAt(icons1, (int) icons2_Y);
		vector2.remove(icons1);
		vector2.insertElementAt(icons2, (int) icons1_Y);
		saveCellDown.clear();
	}

	// 交换相邻的两个Gem
	public void cellChange() {
		// Swaps the picked tiles only when the second is one cell right of, left of, below or
		// above the first; anything else does nothing. Each branch moves the tiles between their
		// Vector slots at once, gives them opposite one-cell width or heigh offsets to animate,
		// records saveX or saveY and the pair, and sets the flag that direction() waits on.
		if (selected_nextX - selectedX == MysurfaceView.pets_size && selected_nextY == selectedY) {
			// 获取将要交换的两个元素的集合
			vector1 = vector_pets.get((int) (selectedX / MysurfaceView.pets_size));
			vector2 = vector_pets.get((int) (selected_nextX / MysurfaceView.pets_size));
			// 找到要交换的两个位图
			Fruits pets = vector1.get((int) (7 - selectedY / MysurfaceView.pets_size));
			Fruits pets2 = vector2.get((int) (7 - selected_nextY / MysurfaceView.pets_size));
			// 记住X轴的坐标，为判断移动的位图是否到位做准备
			saveX = pets.getPetsX();
			// 改变元素的宽度状态
			pets.setWidth(MysurfaceView.pets_size);
			pets2.setWidth(-MysurfaceView.pets_size);
			// Vector中的首先将本元素移除，然后将交换元素插入指定索引
			vector1.remove(pets);
			vector1.insertElementAt(pets2, (int) (7 - selectedY / MysurfaceView.pets_size));
			vector2.remove(pets2);
			vector2.insertElementAt(pets, (int) (7 - selected_nextY / MysurfaceView.pets_size));
			// 把修改的元素存到一个集合中
			saveCellRight.add(pets);
			saveCellRight.add(pets2);
			isChangedRight = true;
		} else if (selectedX - selected_nextX == MysurfaceView.pets_size && selected_nextY == selectedY) {
			vector1 = vector_pets.get((int) (selectedX / MysurfaceView.pets_size));
			vector2 = vector_pets.get((int) (selected_nextX / MysurfaceView.pets_size));
			Fruits pets = vector1.get((int) (7 - selectedY / MysurfaceView.pets_size));
			Fruits pets2 = vector2.get((int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveX = pets.getPetsX();
			pets.setWidth(-MysurfaceView.pets_size);
			pets2.setWidth(MysurfaceView.pets_size);
			vector1.remove(pets);
			vector1.insertElementAt(pets2, (int) (7 - selectedY / MysurfaceView.pets_size));
			vector2.remove(pets2);
			vector2.insertElementAt(pets, (int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveCellLeft.add(pets);
			saveCellLeft.add(pets2);
			isChangedLeft = true;
		} else if (selected_nextX == selectedX && selected_nextY - selectedY == MysurfaceView.pets_size) {
			vector1 = vector_pets.get((int) (selectedX / MysurfaceView.pets_size));
			vector2 = vector_pets.get((int) (selected_nextX / MysurfaceView.pets_size));
			Fruits pets = vector1.get((int) (7 - selectedY / MysurfaceView.pets_size));
			Fruits pets2 = vector2.get((int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveY = pets.getPetsY();
			pets.setHeigh(MysurfaceView.pets_size);
			pets2.setHeigh(-MysurfaceView.pets_size);
			vector1.remove(pets);
			vector1.insertElementAt(pets2, (int) (7 - selectedY / MysurfaceView.pets_size));
			vector2.remove(pets2);
			vector2.insertElementAt(pets, (int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveCellDown.add(pets);
			saveCellDown.add(pets2);
			isChangedDown = true;
		} else if (selected_nextX == selectedX && selectedY - selected_nextY == MysurfaceView.pets_size) {
			vector1 = vector_pets.get((int) (selectedX / MysurfaceView.pets_size));
			vector2 = vector_pets.get((int) (selected_nextX / MysurfaceView.pets_size));
			Fruits pets = vector1.get((int) (7 - selectedY / MysurfaceView.pets_size));
			Fruits pets2 = vector2.get((int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveY = pets.getPetsY();
			pets.setHeigh(-MysurfaceView.pets_size);
			pets2.setHeigh(MysurfaceView.pets_size);
			vector1.remove(pets);
			vector1.insertElementAt(pets2, (int) (7 - selectedY / MysurfaceView.pets_size));
			vector2.remove(pets2);
			vector2.insertElementAt(pets, (int) (7 - selected_nextY / MysurfaceView.pets_size));
			saveCellUp.add(pets);
			saveCellUp.add(pets2);
			isChangedUp = true;
		}
	}

	/**
	 * Schedules a once-a-second increment of timeUsed unless a task already exists, so repeated
	 * calls do not speed up the clock.
	 */
	public void startTimer() {
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					synchronized (Gaming.class) {
						timeUsed++;
					}
				}
			};
			timer = new Timer();
			// The first tick fires at once (delay 0), so each start adds one second right away;
			// after that timeUsed rises once a second on the Timer's own thread.
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * Cancels the timer and drops both references; a cancelled java.util.Timer cannot schedule
	 * again, so startTimer must create new ones.
	 */
	public void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
	}

	/**
	 * Resets the level for the current gamestate: it clears the end and pause flags and the clock,
	 * picks four distinct target kinds, sets the per-kind quota and zeroes the counts. The board
	 * is rebuilt on the next direction() call, and the clock starts only when the caller calls
	 * startTimer().
	 */
	public void initData() {

		isDoManageVector = false;
		timeUsed = 0;

		flag_lose = false;
		flag_win = false;
		flag_pause = false;
		win_yes = false;

		// 随机选出四种不同的目标Gem
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Targets are drawn without replacement from all icon indexes, so they always differ.
		// icons must hold at least four kinds, or nextInt receives a zero bound.
		for (int i = 0; i < icons.length; i++) {
			list.add(i);
		}
		for (int i = 0; i < rd_num.length; i++) {
			int n = rd.nextInt(list.size());
			rd_num[i] = list.get(n);
			list.remove(n);
		}
		// 每种目标需要消除的数量
		level_count = (gamestate - Global.GAMING_STATE_ONE) * 5 + 20;

		for (int i = 0; i < rd_count.length; i++) {
			rd_count[i] = 0;
		}

	}

}
