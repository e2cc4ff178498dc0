package com.obdera.times.rabbit1.all.main;

public class GameUtil {

	/**
	 * The base design size is 320x480. bitmpScaleX scales pixel thresholds such as GlideScreen's
	 * swipe lengths.
	 */
	public final static float bitmapW = 320;
	public final static float bitmapH = 480;

	public static float scale_float = 0.8f;
	public static float bitmpScaleX = 1f;
	public static float bitmpScaleY = 1f;

}
