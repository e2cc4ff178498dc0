/*
 * Draws one background bitmap at the canvas origin at its own size; logic() and ontouchEvent() are
 * empty.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class GamingNormal {
		private Bitmap bg;
		public GamingNormal(Bitmap bitmap) {
			this.bg = bitmap;
		}
		public void drawme(Canvas canvas,Paint paint){
			canvas.drawBitmap(bg, 0, 0, paint);
		}
		public void logic(){
			
		}
		public void ontouchEvent(MotionEvent event){
		}
}
