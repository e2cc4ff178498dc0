/*
 * Shows a dialog-styled screen with a three-column grid of four fixed entries, each with an image
 * and a title; tapping an entry opens a market details URI for a fixed package id through an
 * ACTION_VIEW intent. onCreate sets up the layout, connects the close and share buttons to
 * onClick, binds a SimpleAdapter to mLibraryList, sizes the columns from the screen width and then
 * fills the list. Share sends a recommendation text through Browser.sendString, and close finishes
 * the activity.
 */
package game.funny.matching.fruit.fruits;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.obdera.times.rabbit1.all.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity extends Activity implements View.OnClickListener {

	/**
	 * Backing list for the grid. Each map holds a title under "key_row_title" and a drawable id
	 * under "image", which are the two keys the SimpleAdapter maps to grid_title and
	 * gridItem_imgView.
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;
	ImageView closeView;
	ImageView shareView;
	
	private SimpleAdapter simpleAdapter;
	
	private DisplayMetrics dm;
	private GridView mGridView;
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialoglib_fruit);
		Log.e("TT", "DialogActivity____onCreat");
		mLibraryList = new ArrayList<HashMap<String, Object>>();
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);
		
		shareView = findViewById(R.id.share);
		shareView.setOnClickListener(this);
		
		
		screenWidth = 0;
		mGridView = findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemSelectedListener(new ItemSelectedListener());
		// The adapter holds a reference to mLibraryList, so the rows that populateLibraryListView
		// adds after setAdapter still appear when the grid is first laid out.
		simpleAdapter = new SimpleAdapter(this, mLibraryList, R.layout.grid_item_fruit, new String[] {"key_row_title", "image"},new int[] { R.id.grid_title, R.id.gridItem_imgView });
		mGridView.setAdapter(simpleAdapter);
		showGridView();
		// Now let's add some items into lib/
		populateLibraryListView();
		
	}
	private void showGridView() {
		dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Three columns with 40 px left over for spacing. For example, a 1080-px-wide screen gives
		// (1080 - 40) / 3 = 346 px per column after integer division.
		mGridView.setColumnWidth((screenWidth - 40) / 3);
	}
	
	
	/**
	 * Row order matters, because a row's index is the grid position that ItemClickListener maps to
	 * a package id. Rows 0 to 3 must stay in step with its four branches.
	 */
	private void populateLibraryListView() {
		
		HashMap<String, Object> row1 = new HashMap<String, Object>();
		row1.put("key_row_title", "FeedingPet");
		row1.put("image", com.brivavia.talking.bunny.R.drawable.btn_cab_done_default_mytheme);
		mLibraryList.add(row1);
		
		HashMap<String, Object> row2 = new HashMap<String, Object>();
		row2.put("key_row_title", "LinksGame");
		row2.put("image", com.brivavia.talking.bunny.R.drawable.btn_cab_done_pressed_mytheme);
		mLibraryList.add(row2);
		
		HashMap<String, Object> row3 = new HashMap<String, Object>();
		row3.put("key_row_title", "PetDaycare");
		row3.put("image", com.brivavia.talking.bunny.R.drawable.button_white);
		mLibraryList.add(row3);
		
		HashMap<String, Object> row4 = new HashMap<String, Object>();
		row4.put("key_row_title", "Monkey");
		row4.put("image", com.brivavia.talking.bunny.R.drawable.common_signin_btn_icon_disabled_dark);
		mLibraryList.add(row4);
	}
	private class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener() {
		}
		public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
        	String base = "market://details?id=";
        	pictureIndex = position;
        	// A position at or beyond the list size does nothing. Each of positions 0 to 3 starts
        	// exactly one intent, whose URI is base followed by a package id.
        	final int size = mLibraryList.size();
			try {
	        	if(position<size) {
					if (position == 0) {
						Log.i("TT", "position == 0");
				    	DialogActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(base+"game.friends.pet.feeding")));
					}
				
				
					if (position == 1) {
						Log.i("TT", "position == 1");
						DialogActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(base+"game.friends.pet.links")));
					}
				
					if (position == 2) {
						Log.i("TT", "position == 2");
			        	DialogActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(base+"game.friends.pet.daycare")));
					}
				
					if (position == 3) {
			        	DialogActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(base+"com.timeslily.birzzle")));
					}
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
        	return;
		}

    }

	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> adapter, View view,
                int position, long id) {
        	pictureIndex = position;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
	
	int pictureIndex = 0; 
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.share) {
			try {
				String appName = DialogActivity.this.getString(R.string.app_name);
				// The text includes the app_name string and this app's own package name, so the
				// link follows whatever package the build installs as.
				String shareText = "The app of "+appName+" is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. Therefore I highly recommend it to you, sincerely hope you will love it. https://play.google.com/store/apps/details?id="+getApplication().getPackageName()+" ";
				// Any exception while sharing is caught and dropped, so the tap then has no
				// visible effect.
				Browser.sendString(this,shareText );
			} catch (Exception e) {
			}
		}
		else if (id == R.id.close) {
			finish();
		}
   	}
	
}
