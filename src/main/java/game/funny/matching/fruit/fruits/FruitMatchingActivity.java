package game.funny.matching.fruit.fruits;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brivavia.talking.bunny.R;

import game.funny.matching.fruit.util.Global;

/**
 * Hosts the fruit game's MysurfaceView. The model is laid out for a 320x480 design, so the
 * screen size and its scale against that design are set here before the view is made.
 */
public class FruitMatchingActivity extends Activity {
	public static FruitMatchingActivity instance;
	public static float width;
	public static float height;
	public static float scaleX;
	public static float scaleY;
	/** True when the 8-row board, one eighth of the width a cell, would not fit below the top bar. */
	public static boolean smallscreen;

	private MysurfaceView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		scaleX = width / 320f;
		scaleY = height / 480f;
		smallscreen = 100 * scaleY + width > height;
		setContentView(R.layout.fruit_matching);
		mView = findViewById(R.id.fruit_view);
		mView.setHandler(new MyHandler());
		mView.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return mView.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Receives the view's messages on the main thread; Global.MSG_EXIT leaves the game. */
	public class MyHandler extends Handler {
		public MyHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Global.MSG_EXIT) {
				finish();
			}
		}
	}
}
