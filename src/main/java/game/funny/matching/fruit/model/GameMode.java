/*
 * Lets the player choose between two game modes on a two-page strip that can be swiped or tapped.
 * The constructor renders both mode images once, side by side, into an offscreen bitmap twice the
 * screen width, with the classic image on the left half. Touch handling tracks a drag offset x. On
 * release it flips isclass for a swipe of more than 8 pixels, or for a tap it acts on the mode
 * image or an arrow. drawme() shifts the strip by x, and by one extra screen width when isclass is
 * false.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;
import game.funny.matching.fruit.fruits.MysurfaceView;
import game.funny.matching.fruit.util.Global;

//游戏模式
public class GameMode  {
	/**
	 * 模式的左右滑动
	 * X1代表开始滑动的位置，x2代表滑动结束的位置
	 */
	private float x1 = 0,x2= 0,xmove = 0,x;
	/**
	 * 屏幕的模型尺寸
	 */
	private float width,height;
	private Bitmap left,right;
	private Bitmap bitmap_mode;
	private Canvas canvas_mode;
	/**
	 * 矩形地址的位置
	 */
	private RectF r_class,r_adventure,r_left,r_right;
	private Paint paint;
	//是否为经典模式为true
	private boolean isclass = true;
public GameMode(Bitmap bitmap_class,Bitmap bitmap_adventure,Bitmap bit_left,Bitmap bit_right) {
	this.left = bit_left;
	this.right = bit_right;
	width = FruitMatchingActivity.width;
	height = FruitMatchingActivity.height;
	paint = new Paint();
	r_class = new RectF((width - bitmap_class.getWidth()) / 2,
			(height - bitmap_class.getHeight()) / 2 - 20 * FruitMatchingActivity.scaleY,
			(width + bitmap_class.getWidth()) / 2, (height + bitmap_class
					.getHeight()) / 2 - 20 * FruitMatchingActivity.scaleY);
	// The adventure slot is the classic slot moved right by one screen width and sized from
	// bitmap_class, so both images fill equal slots.
	r_adventure = new RectF((width - bitmap_class.getWidth()) / 2 + width,
			(height - bitmap_class.getHeight()) / 2 - 20 * FruitMatchingActivity.scaleY,
			(width + bitmap_class.getWidth()) / 2 + width, (height + bitmap_class
					.getHeight()) / 2 - 20 * FruitMatchingActivity.scaleY);
	// The strip is drawn only here, and drawme() only blits it, so the mode images cannot change
	// after construction.
	bitmap_mode = Bitmap.createBitmap((int) width * 2, (int) height,
			Bitmap.Config.ARGB_8888);
	canvas_mode = new Canvas(bitmap_mode);
	canvas_mode.drawBitmap(bitmap_class, null, r_class, paint);
	canvas_mode.drawBitmap(bitmap_adventure, null, r_adventure, paint);
	// The arrows sit 50 scaled pixels in from each edge, with their tops level with the bottom of
	// the mode image slot.
	r_left = new RectF(50 * FruitMatchingActivity.scaleX, ( height + bitmap_class
					.getHeight()) / 2 , 50 * FruitMatchingActivity.scaleX + bit_left.getWidth(),
							( height + bitmap_class
							.getHeight()) / 2 + bit_left.getHeight());
	r_right = new RectF(width - 50 * FruitMatchingActivity.scaleX - bit_right.getWidth(), ( height + bitmap_class
							.getHeight()) / 2 , width - 50 * FruitMatchingActivity.scaleX,
							( height + bitmap_class
							.getHeight()) / 2 + right.getHeight());
							
}
public void drawme(Canvas canvas,Paint paint){
	if (isclass) {
		// Drawing at x alone shows the left half; drawing at x - width moves the strip one screen
		// left so that the right half fills the screen.
		canvas.drawBitmap(bitmap_mode, x, 0, paint);
	} else {
		canvas.drawBitmap(bitmap_mode, x - width, 0, paint);
	}
	canvas.drawBitmap(left, null, r_left, paint);
	canvas.drawBitmap(right, null, r_right, paint);
}
public void logic(){
	
}


public void ontouchEvent(MotionEvent event){
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		x1 = event.getX();
		xmove = event.getX();
	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		// Each move adds only the change since the previous event, so x builds up the total drag
		// since the finger went down.
		float xmoveSpeed = event.getX() - xmove;
		xmove = event.getX();
		x = x + xmoveSpeed;
	} else if (event.getAction() == MotionEvent.ACTION_UP) {
		x2 = event.getX();
		// 自由滑动检测
		if ((x2 - x1) > 8 && !isclass) {
			isclass = true;
		} else if ((x2 - x1) < -8 && isclass) {
			isclass = false;
		} else if ((x2 - x1) < 8 && (x2 - x1) > -8) {
			// 点击模式检测
			if (r_class.contains(event.getX(), event.getY())) {
				if (isclass) {
					// Each mode sets its own level-select state and copies its own stored level
					// limit into guan_max.
					MysurfaceView.gameState = Global.GAMING_NORMAL_GUAN;
					MysurfaceView.guan_max = MysurfaceView.guan_max_normal;
				} else {
					MysurfaceView.gameState = Global.GAMING_TIMED_GUAN;
					MysurfaceView.guan_max = MysurfaceView.guan_max_infinite;
				}
			} else if (r_left.contains(event.getX(), event.getY())) {
				if (!isclass) {
					isclass = true;
				}
			} else if (r_right.contains(event.getX(), event.getY())) {
				if (isclass) {
					isclass = false;
				}
			}
		}
		// The drag offset is reset on every release, so the page snaps back to whichever half
		// isclass selects.
		x = 0;
	}
}
}
