/*
 * Scales the rabbit's design size to the screen, wires the rabbit view, its swipe listener and
 * three buttons, and ties recording, the banner and the background thread's flag to the lifecycle.
 * onResume records when RECORD_AUDIO is granted and re-enables the thread; onPause stops and
 * releases the recorder and disables the thread. The banner is built only when the view's handler
 * message arrives, and only from then on do pause, resume and destroy reach it.
 */
package com.obdera.times.rabbit1.all.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.game.GameActivity;

import java.io.File;
import java.io.IOException;

import game.funny.matching.fruit.fruits.FruitMatchingActivity;

/**
 * The launcher: the rabbit that turns on a swipe, recording from the microphone while on screen,
 * with buttons to the pictures, the fruit game and more apps.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private MySurfaceView mView;
	/**
	 * Package-private so tests can read it; null whenever no recording is under way.
	 */
	MediaRecorder mRecorder;
	private AdsHelperNew adsView;
	/**
	 * Never reset, but it belongs to this instance, so a recreated activity asks again.
	 */
	private boolean mAsked;

	// The view's ad message: the banner is shown the first time.
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (adsView == null) {
				adsView = new AdsHelperNew(MainActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen size over the design size, set before the layout is inflated.
		GameUtil.bitmapScaleX = dm.widthPixels / GameUtil.bitmapW;
		GameUtil.bitmapScaleY = dm.heightPixels / GameUtil.bitmapH;
		setContentView(R.layout.main);
		mView = findViewById(R.id.rabbit_view);
		mView.setHandler(mHandler);
		// The listener also receives this activity, so a swipe can act on it; the tests show a
		// swipe releasing the recorder.
		mView.setOnTouchListener(GlideScreen.getTouchListener(mView, this));
		findViewById(R.id.btn_pictures).setOnClickListener(this);
		findViewById(R.id.btn_fruit).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pictures:
			startActivity(new Intent(this, GameActivity.class));
			break;
		case R.id.btn_fruit:
			startActivity(new Intent(this, FruitMatchingActivity.class));
			break;
		case R.id.btn_more:
			startActivity(new Intent(this, DialogActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission, ask once; onResume comes again after the answer.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			// Each resume builds a fresh recorder, since onPause released the previous one.
			startRecord();
		} else if (!mAsked) {
			mAsked = true;
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
		if (adsView != null) {
			adsView.onResume();
		}
		// Restarts the background thread's picks; onPause clears the same flag.
		mView.gThread.setFlag(true);
	}

	private void startRecord() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(new File(getCacheDir(), "record.3gp").getPath());
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			// A failed prepare leaves the field null, so a later stopRecord does nothing.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Stops and releases the recorder; a swipe may have done so already. */
	public void stopRecord() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// nothing was recorded yet
			}
			// Release runs even when stop threw.
			mRecorder.release();
			mRecorder = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRecord();
		if (adsView != null) {
			adsView.onPause();
		}
		mView.gThread.setFlag(false);
	}

	@Override
	protected void onDestroy() {
		// The banner exists only if the view's message ever arrived.
		if (adsView != null) {
			adsView.onDestroy();
		}
		super.onDestroy();
	}
}
