/*
 * Shows a 3x3 level-select grid and starts the chosen level. The constructor lays out nine tiles
 * row by row from the screen width. drawme() shows a numbered tile for each index up to
 * MysurfaceView.guan_max and a locked tile for the rest. A tap on an unlocked tile moves gameState
 * from the current mode's level-select state to its playing state and sets Gaming.time. It then
 * stores the level in Gaming.gamestate and starts the timer and the data on the shared Gaming
 * instance.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;
import game.funny.matching.fruit.fruits.MysurfaceView;
import game.funny.matching.fruit.util.Global;

public class GuanKa {
	private int eventX, eventY;
	private Rect[] rect_guan = new Rect[9];
	private Bitmap stageLocked;
	private Bitmap[] stage_num;
	private Gaming gaming;
	/**
	 * 关卡的标志数组
	 */
	private Point[] point_guan = new Point[9];
	private int guansize;
	public GuanKa(Bitmap bitmap_locked,Bitmap[] stage_nums,Gaming gaming){
		this.stageLocked = bitmap_locked;
		this.stage_num = stage_nums;
		this.gaming = gaming;
		int index = 0;
		// guansize is a third of the width minus 20 unscaled pixels. For example, width 480 gives
		// 153, so tile 0 spans from 20*scaleX to 153 horizontally.
		guansize = (int) ((FruitMatchingActivity.width - 20) / 3);
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				// The outer loop variable x is the row and y is the column, so index = row*3 +
				// column, which matches the order of stage_num and point_guan.
				rect_guan[index] = new Rect((int) (20*FruitMatchingActivity.scaleX)+guansize * y,
						(int) (110*FruitMatchingActivity.scaleY) + guansize * x, guansize * (y + 1), (int) (90*FruitMatchingActivity.scaleY)
								+ guansize * (x + 1));
				index++;
			}
		}
		int index_point = 0;
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				point_guan[index_point] = new Point(
						(int) (10*FruitMatchingActivity.scaleX) + guansize * y + guansize / 2,
						(int) (100*FruitMatchingActivity.scaleY) + guansize * x + guansize / 2);
				index_point++;
			}
		}
	}
	public void drawme(Canvas canvas,Paint paint){
		for (int x = 0; x < rect_guan.length; x++) {
			// guan_max is the highest unlocked 0-based index; with guan_max 2 the first three
			// tiles show numbers, and stage_num must hold at least nine bitmaps.
			if (x <= MysurfaceView.guan_max) {
				canvas.drawBitmap(stage_num[x], null, rect_guan[x], paint);
			} else {
				canvas.drawBitmap(stageLocked, null, rect_guan[x], paint);
			}
		}
	}
	public void logic(){
		
	}
	public void ontouchEvent(MotionEvent event){
		eventX = (int) event.getX();
		eventY = (int) event.getY();
		for (int x = 0; x < rect_guan.length; x++) {
			// Locked tiles ignore taps, even when the point lies inside them.
			if (x <= MysurfaceView.guan_max
					&& rect_guan[x].contains(eventX, eventY)) {
				if (MysurfaceView.gameState == Global.GAMING_NORMAL_GUAN) {
					MysurfaceView.gameState = Global.GAMING_NORMAL;
					// Normal mode gives 60 and timed mode gives 90; in any other gameState, time
					// and state stay as they are, but the level is still set and the timer still
					// starts.
					Gaming.time = 60;
				} else if (MysurfaceView.gameState == Global.GAMING_TIMED_GUAN) {
					MysurfaceView.gameState = Global.GAMING_TIMED;
					Gaming.time = 90;
				}
				// Levels are stored as an offset from GAMING_STATE_ONE, so tile 0 maps to
				// GAMING_STATE_ONE itself.
				Gaming.gamestate = x + Global.GAMING_STATE_ONE;
				gaming.startTimer();
				gaming.initData();
			}
		}
	
	}
}
