/*
 * Plays a one-shot frame sequence. Each logic() call advances one bitmap, and drawme() paints the
 * current frame into a fixed rectangle scaled by the activity's scale factors. The call after the
 * last frame sets playEnd and the shared Gaming.flag_ani.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;

public class Animation {
	private int index = 0;
	/**
	 * 是否播放结束
	 */
	public boolean playEnd;
	private RectF rect;
	private Bitmap[] icons;
	public Animation(Bitmap[] bitmaps){
		this.icons = bitmaps;
		rect = new RectF(5*FruitMatchingActivity.scaleX, -53*FruitMatchingActivity.scaleY,128*FruitMatchingActivity.scaleX,142*FruitMatchingActivity.scaleY);
	}
	public void drawme(Canvas canvas,Paint paint){
		// Needs a non-empty frame array, because index starts at 0 and never goes past
		// icons.length-1.
		canvas.drawBitmap(icons[index], null, rect, paint);
	}
	/**
	 * The call after the last frame is reached marks the end.
	 */
	public void logic(){
		if(index<icons.length-1){
			index++;
		}else{
			playEnd = true;
			Gaming.flag_ani = true;
		}
	}
}
