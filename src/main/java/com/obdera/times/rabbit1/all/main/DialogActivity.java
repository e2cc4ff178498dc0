package com.obdera.times.rabbit1.all.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.obdera.times.rabbit1.all.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity extends Activity implements View.OnClickListener {
	private GridView mGridView;
	/**
	 * Grid rows; each map holds "key_row_title" (a String) and "image" (a drawable resource id),
	 * the keys the adapter binds.
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;
	ImageView closeView, shareView;
	private DisplayMetrics dm;
	private int screenWidth;
	private SimpleAdapter simpleAdapter;
	/**
	 * Position of the last clicked or selected cell; both listeners write it.
	 */
	private int pictureIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglib);
		mLibraryList = new ArrayList<HashMap<String, Object>>();

		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);

		shareView = findViewById(R.id.share);
		shareView.setOnClickListener(this);

		screenWidth = 0;
		mGridView = findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemSelectedListener(new ItemSelectedListener());

		// Binds each row's key_row_title to grid_title and its image to gridItem_imgView, pairing
		// the two arrays by index.
		simpleAdapter = new SimpleAdapter(this, mLibraryList,
				R.layout.grid_item, new String[] { "key_row_title", "image" },
				new int[] { R.id.grid_title, R.id.gridItem_imgView });
		mGridView.setAdapter(simpleAdapter);

		showGridView();
		// Rows are added to the same list object that was passed to the adapter above.
		populateLibraryListView();
	}

	/**
	 * Sets each column to a third of the screen width less 40 pixels of padding; for example, a
	 * 1080-pixel screen gives (1080 - 40) / 3 = 346 with integer division.
	 */
	private void showGridView() {
		dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		int padding = 40;
		int columnWidth = screenWidth - padding;
		mGridView.setColumnWidth(columnWidth / 3);
	}

	/**
	 * Adds fifteen rows in a fixed order; each row's index is the position that ItemClickListener
	 * maps to a store package, so adding, removing or reordering rows needs the same change there.
	 */
	private void populateLibraryListView() {
		HashMap<String, Object> row = new HashMap<String, Object>();

		row.put("key_row_title", "Bubble");
		row.put("image", R.drawable.a13);
		mLibraryList.add(row);

		HashMap<String, Object> row1 = new HashMap<String, Object>();
		row1.put("key_row_title", "Runner");
		row1.put("image", R.drawable.a14);
		mLibraryList.add(row1);

		HashMap<String, Object> row2 = new HashMap<String, Object>();
		row2.put("key_row_title", "PetMaina");
		row2.put("image", R.drawable.a15);
		mLibraryList.add(row2);

		HashMap<String, Object> row3 = new HashMap<String, Object>();
		row3.put("key_row_title", "Monkey");
		row3.put("image", R.drawable.a1);
		mLibraryList.add(row3);

		HashMap<String, Object> row4 = new HashMap<String, Object>();
		row4.put("key_row_title", "Tiger");
		row4.put("image", R.drawable.a2);
		mLibraryList.add(row4);

		HashMap<String, Object> row5 = new HashMap<String, Object>();
		row5.put("key_row_title", "Chick");
		row5.put("image", R.drawable.a3);
		mLibraryList.add(row5);

		HashMap<String, Object> row6 = new HashMap<String, Object>();
		row6.put("key_row_title", "Dragon");
		row6.put("image", R.drawable.a4);
		mLibraryList.add(row6);

		HashMap<String, Object> row7 = new HashMap<String, Object>();
		row7.put("key_row_title", "Pony");
		row7.put("image", R.drawable.a5);
		mLibraryList.add(row7);

		HashMap<String, Object> row8 = new HashMap<String, Object>();
		row8.put("key_row_title", "Calf");
		row8.put("image", R.drawable.a6);
		mLibraryList.add(row8);

		HashMap<String, Object> row9 = new HashMap<String, Object>();
		row9.put("key_row_title", "Sheep");
		row9.put("image", R.drawable.a7);
		mLibraryList.add(row9);

		HashMap<String, Object> row10 = new HashMap<String, Object>();
		row10.put("key_row_title", "Snake");
		row10.put("image", R.drawable.a8);
		mLibraryList.add(row10);

		HashMap<String, Object> row11 = new HashMap<String, Object>();
		row11.put("key_row_title", "Mouse");
		row11.put("image", R.drawable.a9);
		mLibraryList.add(row11);

		HashMap<String, Object> row12 = new HashMap<String, Object>();
		row12.put("key_row_title", "Rabbit");
		row12.put("image", R.drawable.a10);
		mLibraryList.add(row12);

		HashMap<String, Object> row13 = new HashMap<String, Object>();
		row13.put("key_row_title", "Piggy");
		row13.put("image", R.drawable.a11);
		mLibraryList.add(row13);

		HashMap<String, Object> row14 = new HashMap<String, Object>();
		row14.put("key_row_title", "Puppy");
		row14.put("image", R.drawable.a12);
		mLibraryList.add(row14);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			this.finish();
			break;
		case R.id.share:
			try {
				// Builds the message from the app name and a store link that uses this app's
				// package name.
				String str = "The app of " + getString(R.string.app_name)
						+ " is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. Therefore I highly recommend it to you, sincerely hope you will love it. https://play.google.com/store/apps/details?id="
						+ this.getApplication().getPackageName() + " ";
				// Any exception here is ignored, so a failed share gives the user no feedback.
				Browser.sendString(this, str);
			} catch (Exception e) {
			}
			break;
		}
	}

	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			pictureIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Prefix of a store URI; the package name for the tapped position is appended to it.
			String marketLink = "market://details?id=";
			pictureIndex = position;
			int count = mLibraryList.size();
			try {
				// Positions 0 to 14 match the fifteen rows; a position outside the list opens
				// nothing.
				if (position < count) {
					if (position == 0) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.talkingpuppy.bubbles")));
					}
					if (position == 1) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.talkingpuppy.runner")));
					}
					if (position == 2) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.pet.mania.puzzle")));
					}
					if (position == 3) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.monkey1.all")));
					}
					if (position == 4) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.tiger1.all")));
					}
					if (position == 5) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.chick1.all")));
					}

					if (position == 6) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.dragon1.all")));
					}
					if (position == 7) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.pony1.all")));
					}
					if (position == 8) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.calf1.all")));
					}
					if (position == 9) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.sheep1.all")));
					}
					if (position == 10) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.snake1.all")));
					}
					if (position == 11) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.mouse1.all")));
					}
					if (position == 12) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.rabbit1.all")));
					}
					if (position == 13) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.piggy1.all")));
					}
					if (position == 14) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(marketLink + "com.obdera.times.dog1.all")));
					}
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
