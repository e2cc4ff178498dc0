/*
 * Decodes each picture resource, composes it above a fading mirror of its lower half, and hands
 * those composites to a Gallery by position. createReflectedImages must run before the gallery
 * asks for views, because getView only reads the static map it fills. A position with no entry
 * gives an ImageView with no bitmap.
 */
package com.obdera.times.rabbit1.all.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	/**
	 * Static and shared by every adapter instance; keys are decimal positions from "0" upward, so
	 * a later run replaces entries under the same keys.
	 */
	public static HashMap<String, Bitmap> bitmapWithReflection_map = new HashMap<String, Bitmap>();
	private Context mContext;
	private Integer[] mImageIds;

	public ImageAdapter(Context context, Integer[] images) {
		mContext = context;
		mImageIds = images;
	}

	/** Each picture with its lower half mirrored and fading out below it, keyed by position. */
	public void createReflectedImages() {
		// Rows of the new bitmap left untouched between the picture and its reflection, so they
		// stay transparent.
		final int gap = 4;
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			int width = original.getWidth();
			int height = original.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// The matrix flips the lower half upside down; for a 200x300 picture that is rows 150
			// to 299, giving a 200x150 reflection.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
			// For that picture the composite is 300 + 4 + 150 = 454 pixels tall.
			Bitmap withReflection = Bitmap.createBitmap(width, height + gap + height / 2, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + gap, null);
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, height + gap, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps what is already drawn, scaled by the gradient's alpha, which falls from
			// 0x70 at the reflection's top to 0 at its bottom; the gradient's colour bytes play no
			// part.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height + gap, width, withReflection.getHeight(), paint);

			// Only the composite is kept; the decoded picture and the flipped half are freed
			// straight away.
			original.recycle();
			reflection.recycle();
			bitmapWithReflection_map.put(Integer.toString(i), withReflection);
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds a new view, while the bitmap it shows is
		// shared from the map.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection_map.get(Integer.toString(position)));
		return imageView;
	}
}
