package com.obdera.times.rabbit1.all.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	public static HashMap<String, Bitmap> bitmapWithReflection_map = new HashMap<String, Bitmap>();

	public ImageAdapter(Context context, Integer[] images) {
	}

	public void createReflectedImages() {
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
