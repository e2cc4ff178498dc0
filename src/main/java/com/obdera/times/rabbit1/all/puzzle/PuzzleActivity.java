/*
 * Runs one puzzle screen: it shows the application's shared picture as a puzzle board on a
 * PuzzleView, times each game, and lets the player change the level, preview the whole picture, or
 * save and share it. onCreate fetches the picture from the application object and then calls
 * initControls, which starts a game at once; the play and level buttons and the level spinner
 * later restart or reshape that game. A background GameRunnable posts a message to mHandler every
 * second, and the handler runs on the main thread, counts the second, refreshes the step and time
 * labels and copies the board's gaming flag back into isGaming. The board view, vibrator and
 * display metrics are static, so they outlive any single instance of this screen.
 */
package com.obdera.times.rabbit1.all.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.obdera.times.rabbit1.all.ApplicationBitmap;
import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.main.AdsHelperNew;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class PuzzleActivity extends Activity implements ViewSwitcher.ViewFactory,View.OnClickListener,View.OnTouchListener{
	private Bitmap mBitmap;
	
	public static int m_touchPlay = 0;
	public static Vibrator vibrator;
	@SuppressWarnings("deprecation")
	
	private TextView stepNumTV;
	
	/**
	 * Runs on the main thread, so label updates are allowed here even though TIME_MESSAGE comes
	 * from the timer thread. INIT_MESSAGE only redraws the labels and board; TIME_MESSAGE also
	 * advances the clock.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			switch ( msg.what ) {
			case INIT_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				mJigsawView.invalidate();
				break;
			case TIME_MESSAGE:
				second ++;
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				// The board is the source of truth for whether play continues. Once it reports the
				// game over, the running thread's loop ends on its next check.
				isGaming = mJigsawView.isGaming();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}

		
	});
	
	/**
	 * Message codes shared by the timer thread and mHandler; they only need to differ from each
	 * other.
	 */
	private final static int INIT_MESSAGE = 1;
	private final static int TIME_MESSAGE = 2;
	/**
	 * Volatile because the main thread writes it while the timer thread reads it in its loop
	 * condition.
	 */
	private volatile boolean isGaming = false;
	private MainImpl iMain; 
	public static PuzzleView mJigsawView;
	private Spinner levelSp;
	private int level;
	public static boolean isSuccess = false;
	/**
	 * Keeps at most one timer thread running; set before a thread starts and cleared by that
	 * thread as its loop ends.
	 */
	private volatile boolean isFirstThread = false;
	/**
	 * Static, so it keeps its value when the screen is created again; the play button uses it to
	 * decide whether to reload the board's picture first.
	 */
	private static boolean isPlay = false;
	private TextView timeTV;
	private int second = 0;
	
	private TextView text;
	public static DisplayMetrics dm;
	int dmHeight;
	int dmWidth;
	private AdsHelperNew adsView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		text = new TextView(this);
		// The link and italic spans run from character 15 to the end of this text, so how much of
		// it they cover depends on the length of the app name. The same text becomes the body of
		// the share intent.
		SpannableString sp = new SpannableString(getResources().getString(R.string.app_name)+"-More Talking App for android.");
		appName = getResources().getString(R.string.app_name);
		sp.setSpan(new URLSpan("https://play.google.com/store/apps/details?id=com.example.app"),15,sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 15, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		dm = getApplicationContext().getResources().getDisplayMetrics();
		dmWidth = dm.widthPixels ;
		dmHeight = dm.heightPixels ;
		// Window features must be requested before setContentView, which is why the title and
		// fullscreen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        //去掉Activity上面的标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        //设置全屏
        setContentView(R.layout.puzzle);

	    // Reflection sets the menu-key field or flag, so a platform that lacks it only throws
	    // here; the exception is printed and the screen carries on.
	    try    
	    {    
	        if(Build.VERSION.SDK_INT>21)    
	        {    
	            WindowManager.LayoutParams params = getWindow().getAttributes();  
	            params.getClass().getField("needsMenuKey").set(params, 1);  
	            getWindow().setAttributes(params);  
	            
	        }    
	        else if (Build.VERSION.SDK_INT<=21) 
	        {    
	            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));    
	        }    
	    }    
	    catch (Exception ex)    
	    {  
	    	ex.printStackTrace();
	    }   
	    adsView = new AdsHelperNew(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        // Must run before initControls, which reads the picture from this object.
        applicationBitmap = (ApplicationBitmap) getApplicationContext();
		rootView = findViewById(R.id.mainId);
		// Forces the root view to the full display height; its background becomes the shared
		// picture.
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getWindowManager().getDefaultDisplay().getHeight()));
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));
		viewPics = findViewById(R.id.ImageViewButton);
		// The layout ids are replaced with the constants that onClick switches on, so these three
		// views must keep these ids.
		viewPics.setId(VIEW_ID);
		viewPics.setOnClickListener(this);
		levelPic = findViewById(R.id.ImageLevelButton);
		levelPic.setId(LEVEL_ID);
		levelPic.setOnClickListener(this);
		startBtn = findViewById(R.id.jigsaw_start_btn);
		startBtn.setId(PLAY_ID);
		startBtn.setOnClickListener(this);
		initControls();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if(adsView != null)
        	adsView.onDestroy();
		// Recycles only the board-sized copy that a level made, once; the application's picture
		// stays for the next screen.
		if ( mBitmap != null && !mBitmap.isRecycled() && mBitmap != applicationBitmap.getmBitmap()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if ( mJigsawView != null) {
			mJigsawView.recycleBitmap();
		}
		// Only a request to the collector, made after the board's bitmaps have been released.
		System.gc();
	}
	protected void onPause() {
		super.onPause();
		if(adsView != null)
        	adsView.onPause();
	}

	protected void onResume() {
		super.onResume();
		if(adsView != null)
        	adsView.onResume();
	}
	
	/**
	 * Returning true makes the inflated share and save items visible.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater mi=getMenuInflater();
	    mi.inflate(R.menu.menupuzzle, menu);
    
		return true;
	}
	private String appName;
	
	/**
	 * Fallback used by share when MediaStore insertion returns null. The random suffix is 0 to
	 * 199, so a repeated name overwrites an earlier file. Null when the file cannot be opened.
	 */
	public Uri saveForShare() {
		// The name is the app name, a number from 0 to 199 and ".png", for example appName +
		// "42.png", under a relative sdcard path.
		File f = new File("mnt/sdcard/"+appName+new Random().nextInt(200)+".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Uri data = Uri.parse("file:///" + f.toString());
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data));
		return data;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    // Shares whatever mBitmap holds at this moment, which is the scaled copy once a level has
	    // been picked in the spinner.
	    case R.id.share:
	    	String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), 
	    			mBitmap, null, null);
	    			       
	    	Uri uri;
	    	if (imageUri == null)
	    		uri = saveForShare();
	    	else
	    		uri = Uri.parse(imageUri);
	    	// Both the MediaStore insert and the file fallback can fail; the toast is shown and no
	    	// chooser opens.
	    	if (uri == null) {
	    		Toast.makeText(this, "Could not share the picture", Toast.LENGTH_LONG).show();
	    		break;
	    	}
	    	Intent intent = new Intent(Intent.ACTION_SEND);
	    	intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+"  "+"Picture");
	    	intent.putExtra(Intent.EXTRA_TEXT, text.getText());
	    	intent.setType("image/*");
	    	intent.putExtra(Intent.EXTRA_STREAM, uri);
	    	startActivity(Intent.createChooser(intent, getTitle()));
	    	break;
	        // Writes the current picture as PNG at full quality under a random name, so repeated
	        // saves can replace an earlier file.
	        case R.id.save:
	        	String pictureName = getResources().getString(R.string.app_name);
	    		File f = new File("mnt/sdcard/"+pictureName+new Random().nextInt(200)+".png");
	    		try {
	    			f.createNewFile();
	    		} catch (IOException e) {
	    		}
	    		FileOutputStream fOut = null;
	    		try {
	    			fOut = new FileOutputStream(f);
	    		} catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
	    			break;
	    		}
	    		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	    		try {
	    			fOut.flush();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    		try {
	    			fOut.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}

	    		Uri data = Uri.parse("file:///" + f.toString());
	    		sendBroadcast(new Intent(
	    				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	    		Toast.makeText(this, "Already saved to the photo album", Toast.LENGTH_LONG).show();
	            break;
	        default:
	            break;
	    }
	    // Every item, handled here or not, still goes to the superclass, and its result is
	    // returned.
	    return super.onOptionsItemSelected(item);
	}

	
	
	
	/**
	 * Wires the level spinner, sets the custom font on the labels, takes the shared picture into
	 * mBitmap and starts a fresh game with step 0 and time 0:00.
	 */
	private void initControls(){
		iMain = new MainImpl();
		levelSp = findViewById(R.id.main_level_spinner);
		levelSp.setAdapter(iMain.getLevelAdapter(PuzzleActivity.this));
		levelSp.setOnItemSelectedListener(new LevelListener());
		
		//自定义字体
		Typeface type = Typeface.createFromAsset(getAssets(), "font/FZCCHJW_kk.ttf");
		TextView step = findViewById(R.id.tv_step);
		TextView time = findViewById(R.id.tv_time);
		step.getPaint().setFakeBoldText(true);
		step.setTypeface(type);
		time.getPaint().setFakeBoldText(true);
		time.setTypeface(type);
		
		mJigsawView = findViewById(R.id.main_JigsawView);
		mBitmap=applicationBitmap.getmBitmap();
		stepNumTV = findViewById(R.id.jigsaw_stepNum_tv);
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		stepNumTV.getPaint().setFakeBoldText(true);
		stepNumTV.setTypeface(type);
		
		timeTV = findViewById(R.id.jigsaw_time_tv);
		timeTV.setText(timeParser(second));
		timeTV.getPaint().setFakeBoldText(true);
		timeTV.setTypeface(type);
		
		// The static flag stays true from here on, so later presses of play reload the board's
		// picture.
		if(!isPlay){
			isPlay = true;
		}
		isGaming = true;
		second = 0;
		mJigsawView.setStep(0);
		mJigsawView.setGaming(isGaming);
		// A new timer thread starts only if none is running; otherwise the running one keeps
		// ticking the reset second.
		if(!isFirstThread){
			isFirstThread = true;
			new Thread(new GameRunnable()).start();
		}
		// Shows the zeroed step and time right away instead of waiting for the first tick.
		mHandler.sendEmptyMessage(INIT_MESSAGE);
	}
	
	/**
	 * Formats seconds as minutes and two-digit seconds; for example 125 gives 2 minutes and 5
	 * seconds, shown as "2:05", and 600 gives "10:00".
	 */
	private String timeParser(int totalSecond) {
		StringBuffer sb = new StringBuffer();
		int minute = totalSecond / 60;
		sb.append(minute);
		sb.append(":");
		int second = totalSecond % 60;
		if ( second >= 10 ) {
			sb.append(second);
		} else {
			sb.append("0" + second);
		}
		return sb.toString();
	}
	
	/**
	 * Posts TIME_MESSAGE, whose handler adds one to second, then sleeps one second. isGaming
	 * changes only through the handler, so the loop stops at most about one tick after the board
	 * reports the game over, or once the screen is destroyed; then the next start may launch a new
	 * timer thread.
	 */
	class GameRunnable implements Runnable {

		
		public void run() {
			// Ends when the board reports the game over through the handler or the screen is
			// destroyed; a sleep that is interrupted is printed and the loop continues.
			while ( isGaming && !isDestroyed()) { 
				try {
					mHandler.sendEmptyMessage(TIME_MESSAGE);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Lets the next start of a game launch a new timer.
			isFirstThread = false;
		}
	}

	
	private ImageView levelPic;
	private ImageView startBtn;
	private ImageView viewPics;
	/**
	 * Ids assigned at runtime in onCreate; onClick tells the three buttons apart by them.
	 */
	private static final int	VIEW_ID		= 19089040;
	private static final int	LEVEL_ID	= 19089041;
	private static final int	PLAY_ID	= 1193049;
	public static int m_IsPlay=0;
	ApplicationBitmap applicationBitmap;
	View rootView;
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Play and level both reset the step count, the clock and the gaming flag on the board and
		// start the timer if none runs; view only opens the preview.
		switch(v.getId()){
		case PLAY_ID:
			m_IsPlay=1;
			if(!isPlay){
				isPlay = true;
			}else{
				mJigsawView.setBitmap(mBitmap);
			}
			isGaming = true;
			second = 0;
			mJigsawView.setStep(0);
			mJigsawView.setGaming(isGaming);
			if(!isFirstThread){
				isFirstThread = true;
				new Thread(new GameRunnable()).start();
			}
			mHandler.sendEmptyMessage(INIT_MESSAGE);
			mJigsawView.setVisibility(View.VISIBLE);
			mJigsawView.setBitmap(mBitmap);
			break;
		case VIEW_ID:
			viewPics();
			break;
		case LEVEL_ID:
			// Starts game state only when the board is hidden, so choosing a level over a visible
			// board keeps its running game.
			if(!mJigsawView.isShown()){
				if(!isPlay){
					isPlay = true;
				}
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGaming(isGaming);
				if(!isFirstThread){
					isFirstThread = true;
					new Thread(new GameRunnable()).start();
				}
			}
			levelOptions();
			break;
		}
	}
	
	/**
	 * Shows the full picture in a dialog with its own style; tapping the picture or outside it
	 * closes the dialog.
	 */
	public void viewPics(){
        LayoutInflater inflater = getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.view, findViewById(R.id.dialog));
        ImageView viewPicture = layoutView.findViewById(R.id.ViewImages);
        final Dialog alert = new Dialog(PuzzleActivity.this,R.style.dialog);
        alert.setCancelable(false);
        alert.setContentView(layoutView);
        alert.show();
        viewPicture.setBackgroundDrawable(new BitmapDrawable(getResources(),applicationBitmap.getmBitmap()));
        viewPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
        alert.setCanceledOnTouchOutside(true);
     }
	
	/**
	 * Supplies each child view a ViewSwitcher asks for: a wrap-content ImageView that scales its
	 * image to fit, centred.
	 */
	public View makeView() {
		ImageView i = new ImageView(PuzzleActivity.this);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);

		return i;
	}
	
	public void levelOptions(){
		final String[] strs = {getString(R.string.level01),
				getString(R.string.level02),
				getString(R.string.level03),
				getString(R.string.level04)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.level));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Item 0 starts checked. Picks 0 to 3 call setRowCol with (3,3), (3,4), (4,3) and (4,4),
		// then hand the board the current picture again and close the dialog.
		builder.setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				mJigsawView.setVisibility(View.VISIBLE);
				// The clock restarts at 0:00 for the new level, but the step count on the board is
				// left as it was.
				second = 0;
				mHandler.sendEmptyMessage(INIT_MESSAGE);
				if(which == 0){
					mJigsawView.setRowCol(3,3);
					mJigsawView.setBitmap(mBitmap);
					mJigsawView.invalidate();
					dialog.dismiss();
				}else if(which == 1){
					mJigsawView.setRowCol(3, 4);
					mJigsawView.setBitmap(mBitmap);
					mJigsawView.invalidate();
					dialog.dismiss();
				}else if(which == 2){
					mJigsawView.setRowCol(4, 3);
					mJigsawView.setBitmap(mBitmap);
					mJigsawView.invalidate();
					dialog.dismiss();
				}else if(which == 3){
					mJigsawView.setRowCol(4, 4);
					mJigsawView.setBitmap(mBitmap);
					mJigsawView.invalidate();
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	/**
	 * Uses the same position-to-grid mapping as the level dialog, and also scales the picture to
	 * the board's size.
	 */
	private class LevelListener implements AdapterView.OnItemSelectedListener{

		
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			level = position;
			if(level==0)
			mJigsawView.setRowCol(3,3);
			else if(level==1)
				mJigsawView.setRowCol(3, 4);
			else if(level==2)
				mJigsawView.setRowCol(4, 3);
			else if(level==3)
				mJigsawView.setRowCol(4, 4);
			// Scaling needs the board's measured size, so a selection made before layout (width or
			// height 0) changes the grid but keeps the unscaled picture. The scaled copy replaces
			// mBitmap and is the one onDestroy may recycle.
			if ( mBitmap != null && mJigsawView != null && mJigsawView.getWidth() > 0 && mJigsawView.getHeight() > 0 ) {
				mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(), mJigsawView.getHeight(), true);
				mJigsawView.setBitmap(mBitmap);
				mJigsawView.invalidate();
			}
				
		}

		
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	/**
	 * Runs the view's click action, then returns false so the touch still reaches the view's other
	 * handlers.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		return false;
	}

}
