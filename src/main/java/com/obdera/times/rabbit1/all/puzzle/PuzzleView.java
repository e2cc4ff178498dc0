package com.obdera.times.rabbit1.all.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The sliding-puzzle board: the picture cut into rows x cols tiles, the last cell empty.
 */
public class PuzzleView extends View {
	private int rows = 3;
	private int cols = 3;
	private int step;
	private boolean gaming;
	private Bitmap mPicture;
	private Bitmap[] mTiles;
	private int tileW;
	private int tileH;
	private int empty;
	private Random mRandom = new Random();
	/* cells[position] = the tile shown there; tile rows * cols - 1 is the empty cell. */
	int[] cells;

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean isGaming() {
		return gaming;
	}

	public void setGaming(boolean gaming) {
		this.gaming = gaming;
	}

	public void setBitmap(Bitmap bitmap) {
		mPicture = bitmap;
		shuffle();
		cut();
		invalidate();
	}

	public void setRowCol(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		shuffle();
		cut();
		invalidate();
	}

	public void recycleBitmap() {
		if (mTiles != null) {
			for (Bitmap tile : mTiles)
				tile.recycle();
			mTiles = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cut();
	}

	/** Scales the picture to the board and cuts it into tiles; waits while the board has no size. */
	private void cut() {
		if (mPicture == null || getWidth() == 0 || getHeight() == 0)
			return;
		recycleBitmap();
		Bitmap scaled = Bitmap.createScaledBitmap(mPicture, getWidth(), getHeight(), true);
		tileW = getWidth() / cols;
		tileH = getHeight() / rows;
		mTiles = new Bitmap[rows * cols];
		for (int i = 0; i < mTiles.length; i++)
			mTiles[i] = Bitmap.createBitmap(scaled, i % cols * tileW, i / cols * tileH, tileW, tileH);
		if (scaled != mPicture)
			scaled.recycle();
	}

	/** Random legal slides from the solved board, so it can always be solved; never left solved. */
	private void shuffle() {
		cells = new int[rows * cols];
		for (int i = 0; i < cells.length; i++)
			cells[i] = i;
		empty = cells.length - 1;
		for (int i = 0; i < cells.length * 20 || isSolved(); i++) {
			int d = mRandom.nextInt(4);
			slide(empty + (d == 0 ? -cols : d == 1 ? cols : d == 2 ? -1 : 1));
		}
	}

	/** Moves the tile at pos into the empty cell if they are side by side. */
	private boolean slide(int pos) {
		if (pos < 0 || pos >= cells.length
				|| Math.abs(pos / cols - empty / cols) + Math.abs(pos % cols - empty % cols) != 1)
			return false;
		cells[empty] = cells[pos];
		cells[pos] = cells.length - 1;
		empty = pos;
		return true;
	}

	private boolean isSolved() {
		for (int i = 0; i < cells.length; i++)
			if (cells[i] != i)
				return false;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && gaming && PuzzleActivity.m_IsPlay == 1 && mTiles != null) {
			int col = (int) event.getX() / tileW;
			int row = (int) event.getY() / tileH;
			if (col < cols && row < rows && slide(row * cols + col)) {
				step++;
				if (isSolved()) {
					gaming = false;
					PuzzleActivity.isSuccess = true;
					if (PuzzleActivity.vibrator != null)
						PuzzleActivity.vibrator.vibrate(200);
				}
				invalidate();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTiles == null)
			return;
		// Before a game is started and once it is won, the whole picture shows.
		boolean whole = PuzzleActivity.m_IsPlay != 1 || !gaming;
		for (int pos = 0; pos < cells.length; pos++) {
			int tile = whole ? pos : cells[pos];
			if (tile != cells.length - 1 || whole)
				canvas.drawBitmap(mTiles[tile], pos % cols * tileW, pos / cols * tileH, null);
		}
	}
}
