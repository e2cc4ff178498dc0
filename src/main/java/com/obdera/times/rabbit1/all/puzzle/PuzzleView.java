package com.obdera.times.rabbit1.all.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class PuzzleView extends View {
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStep() {
		return 0;
	}

	public void setStep(int step) {
	}

	public boolean isGameing() {
		return false;
	}

	public void setGameing(boolean gameing) {
	}

	public void setBitamp(Bitmap bitmap) {
	}

	public void setRowCol(int rows, int cols) {
	}

	public void recycleBitmap() {
	}
}
