/*
 * Steps through a sprite strip cut into equal-width columns, drawing the current column stretched
 * to a pets_size square at (x, y). Each logic call moves one frame; once on the last frame it sets
 * playEnd instead, so that frame is still drawn until the owner drops it.
 */
package game.funny.matching.fruit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import game.funny.matching.fruit.fruits.MysurfaceView;

/**
 * The burst over a cleared cell: the frames of a horizontal strip, one per logic() call, then
 * playEnd.
 */
public class Boom {
	public boolean playEnd;
	private Bitmap strip;
	private int x;
	private int y;
	private int frames;
	private int frameIndex;

	public Boom(Bitmap strip, int x, int y, int frames) {
		this.strip = strip;
		this.x = x;
		this.y = y;
		this.frames = frames;
	}

	public void logic() {
		if (frameIndex < frames - 1) {
			frameIndex++;
		} else {
			playEnd = true;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// Integer division: a 300-wide strip of 7 frames gives 42-pixel frames, leaving 6 pixels
		// unused on the right.
		int frameWidth = strip.getWidth() / frames;
		Rect src = new Rect(frameIndex * frameWidth, 0, (frameIndex + 1) * frameWidth, strip.getHeight());
		canvas.drawBitmap(strip, src, new RectF(x, y, x + MysurfaceView.pets_size, y + MysurfaceView.pets_size), paint);
	}
}
