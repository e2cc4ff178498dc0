/*
 * Shows the help screen: drawme() paints one bitmap centred horizontally, 10 scaled pixels from
 * the top, and logic() and ontouchEvent() are empty.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;

public class GameHelp {
	private Bitmap help;
	public GameHelp(Bitmap bitmap){
		this.help = bitmap;
	}
	public void drawme(Canvas canvas,Paint paint){
		canvas.drawBitmap(help, (FruitMatchingActivity.width-help.getWidth())/2, 10*FruitMatchingActivity.scaleY, paint);
	}
	public void logic(){
		
	}
	public void ontouchEvent(MotionEvent event){
		
	}
}
