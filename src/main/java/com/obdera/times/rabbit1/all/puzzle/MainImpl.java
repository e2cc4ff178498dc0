package com.obdera.times.rabbit1.all.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obdera.times.rabbit1.all.R;

public class MainImpl {
	/**
	 * The level spinner's items, in the order PuzzleActivity maps them: 3x3, 3x4, 4x3, 4x4.
	 */
	public ArrayAdapter<String> getLevelAdapter(Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
				new String[] {context.getString(R.string.level01), context.getString(R.string.level02),
						context.getString(R.string.level03), context.getString(R.string.level04)});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
