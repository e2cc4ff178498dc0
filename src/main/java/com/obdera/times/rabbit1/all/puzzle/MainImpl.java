package com.obdera.times.rabbit1.all.puzzle;

import android.content.Context;
import android.widget.SpinnerAdapter;

public class MainImpl {
	public SpinnerAdapter getLevelAdapter(Context context) {
		return null;
	}
}
