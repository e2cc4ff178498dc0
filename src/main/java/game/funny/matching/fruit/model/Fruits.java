/*
 * Holds one fruit tile's bitmap, position and flags, and moves the tile in fixed steps through a
 * pending offset. Each logic() call uses up one speed step of the vertical offset heigh first,
 * then of the horizontal offset width, and shifts petsY or petsX by the same amount. draw() paints
 * the tile pets_size square, shifted down by n scaled pixels.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;
import game.funny.matching.fruit.fruits.MysurfaceView;

public class Fruits {
	private float speed = 10;
	private float heigh;
	private float width;
	private Bitmap bmppets;
	private int n;
	private boolean isDead;
	private float petsX;
	private float petsY;
	private int index_pets;
	/**
	 * 道具标识
	 */
	private int index_prop;

	private int flag;

	public Fruits(Bitmap bmpcell, float X, float Y, int index_pets,
			int index_prop, float heigh, float width, int flag) {
		this.bmppets = bmpcell;
		this.petsX = X;
		this.petsY = Y;
		this.index_pets = index_pets;
		this.index_prop = index_prop;
		this.heigh = heigh;
		this.width = width;
		this.flag = flag;
		speed = 10 * FruitMatchingActivity.scaleX;
		/**
		 * 屏幕缩放后存在无法整除,所以使用如下方案
		 */
		if (speed * 4 != MysurfaceView.pets_size) {
			speed = FruitMatchingActivity.width / 24;
		}
		if (FruitMatchingActivity.smallscreen) {
			// n is the vertical board offset in unscaled pixels, and it is smaller on small
			// screens.
			n = 60;
		} else {
			n = 100;
		}
	}

	// 绘制图案
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bmppets, null, new RectF(petsX, petsY + n * FruitMatchingActivity.scaleY,
				petsX + MysurfaceView.pets_size, petsY
						+ MysurfaceView.pets_size + n * FruitMatchingActivity.scaleY), paint);
	}

	// 绘制逻辑
	public void logic() {
		// Only one axis moves per call, and horizontal motion starts only once heigh is exactly 0.
		// For example, heigh 30 with speed 15 takes two calls, which moves petsY down by 30 and
		// leaves heigh at 0.
		if(heigh>0){
			heigh =heigh - speed;
			petsY = petsY + speed;
		}else if(heigh<0){
			heigh =heigh+ speed;
			petsY = petsY - speed;
		}else if(width>0){
			width = width-speed;
			petsX = petsX+speed;
		}else if(width<0){
			width = width+speed;
			petsX = petsX-speed;
		}
	}

	public float getPetsX() {
		return petsX;
	}

	public void setPetsX(float petsX) {
		this.petsX = petsX;
	}

	public float getPetsY() {
		return petsY;
	}

	public void setPetsY(float petsY) {
		this.petsY = petsY;
	}

	public int getIndex_pets() {
		return index_pets;
	}

	public void setIndex_pets(int index_pets) {
		this.index_pets = index_pets;
	}

	public int getIndex_prop() {
		return index_prop;
	}

	public void setIndex_prop(int index_prop) {
		this.index_prop = index_prop;
	}

	public boolean isDead() {
		return isDead;
	}

	public void setDead(boolean isDead) {
		this.isDead = isDead;
	}

	public float getHeigh() {
		return heigh;
	}

	public void setHeigh(float heigh) {
		this.heigh = heigh;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
