package com.obdera.times.rabbit1.all.main;

public class GameUtil {

	/**
	 * The base design size is 320x480. bitmapScaleX scales pixel thresholds such as GlideScreen's
	 * swipe lengths.
	 */
	public final static float bitmapW = 320;
	public final static float bitmapH = 480;

	public static float scale_float = 0.8f;
	public static float bitmapScaleX = 1f;
	public static float bitmapScaleY = 1f;

}
