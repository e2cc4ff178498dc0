/*
 * A Gallery with no added behaviour; its attribute constructor lets layouts inflate it.
 */
package com.obdera.times.rabbit1.all.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
