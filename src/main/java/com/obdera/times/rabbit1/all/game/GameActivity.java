/*
 * Shows a full-screen gallery of twelve drawable images; tapping one decodes it, stores the bitmap
 * on the shared application object and opens TransfActivity with the image's resource id. A MoPub
 * interstitial is loaded at creation, and a tap may show it first, in which case the dismiss
 * callback starts the game with the remembered tap id. The ad helper follows the activity's pause,
 * resume and destroy calls, and destroy also recycles the reflection bitmaps that ImageAdapter
 * keeps in its static map.
 */
package com.obdera.times.rabbit1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.obdera.times.rabbit1.all.ApplicationBitmap;
import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.main.AdsHelperNew;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class GameActivity extends Activity implements AdapterView.OnItemClickListener {
	ImageAdapter adapter;
	Integer[] images;
	ApplicationBitmap application;
	private static MoPubInterstitial mInterstitial;
	private AdsHelperNew adsView;
	/**
	 * Counts failed interstitial loads; it is only ever incremented, so failures trigger at most
	 * three reloads in total.
	 */
	private int failTimes;

	/**
	 * Ad pacing counters for showInterstitialAds: Multi_show_count is how many ads were shown, and
	 * Multi_call_count is how many eligible taps there have been since the last ad.
	 */
	int Multi_show_count = 0;
	int Multi_call_count = 0;
	/**
	 * Gallery id of the last accepted tap, kept so the dismiss callback can start the game for the
	 * image the user chose.
	 */
	private long mClickId = 0;
	/**
	 * Bitmap last decoded by beginPlayingGame; it is recycled before the next decode.
	 */
	Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gallery_layout);

		adsView = new AdsHelperNew(this);
		AddMopubInterstitialAd();

		images = new Integer[] { R.drawable.image1, R.drawable.image2,
				R.drawable.image3, R.drawable.image4, R.drawable.image5,
				R.drawable.image6, R.drawable.image7, R.drawable.image8,
				R.drawable.image9, R.drawable.image10, R.drawable.image11,
				R.drawable.image12 };

		adapter = new ImageAdapter(this, images);

		adapter.createReflectedImages();

		GalleryFlow galleryFlow = findViewById(R.id.pic_gallery);
		galleryFlow.setAdapter(adapter);

		galleryFlow.setOnItemClickListener(this);
		// The cast throws ClassCastException unless ApplicationBitmap is the app's application
		// class; beginPlayingGame stores bitmaps through it.
		application = (ApplicationBitmap) getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adsView != null)
			adsView.onDestroy();

		// cleanup the reflections bitmaps
		for (int i = 0; i < images.length; i++) {
			// Reflection bitmaps are keyed by image index as a string, "0" to "11" for the twelve
			// images; each live one is recycled and its entry removed from the static map.
			Bitmap temp_bitmap = ImageAdapter.bitmapWithReflection_map
					.get(Integer.toString(i));
			if (temp_bitmap != null && !temp_bitmap.isRecycled()) {
				temp_bitmap.recycle();
				ImageAdapter.bitmapWithReflection_map
						.remove(Integer.toString(i));
			}
		}

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adsView != null)
			adsView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adsView != null)
			adsView.onResume();
	}

	/** MoPub Interstitial*/
	private void AddMopubInterstitialAd()
	{
		mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener()
		{
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial)
			{
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
			{
				// Retries after each failure until failTimes passes 3; for example, the fourth
				// failure stops retrying.
				failTimes++;
				if (failTimes <= 3 )
					mInterstitial.load();
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial)
			{
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial)
			{
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial)
			{
				// Preloads the next ad, then starts the game for the tapped image, because
				// onItemClick did not start it when the ad was shown.
				mInterstitial.load();
				beginPlayingGame(mClickId);
			}
		});

		mInterstitial.load();
	}

	/**
	 * Shows an ad only when the calls since the last ad outnumber the ads shown so far, so the gap
	 * grows. With both counters at 0 the first call shows an ad; the next ad needs two calls (1 >
	 * 1 fails, 2 > 1 passes), and the one after needs three. Returns true only if an ad was shown;
	 * if the ad is not ready, a new load is requested instead.
	 */
	public boolean showInterstitialAds() {
		boolean res = false;
		Multi_call_count++;

		if (Multi_call_count > Multi_show_count) {
			if (mInterstitial != null && mInterstitial.isReady()) {
				mInterstitial.show();
				Multi_call_count = 0;
				Multi_show_count++;
				res = true;
			} else {
				if (mInterstitial != null) {
					mInterstitial.load();
				}
			}
		}

		return res;
	}

	/**
	 * Ids 0 to 11 map to image1 to image12; any other id only recycles the previous bitmap and
	 * opens nothing.
	 */
	public void beginPlayingGame(long id) {
		// Frees the bitmap from the previous tap before decoding a new one.
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap = null;
		}

		if (id == 0) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image1);
			// The bitmap goes to the application object, while the intent carries only the
			// resource id under "PIC".
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image1);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 1) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image2);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image2);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 2) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image3);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image3);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 3) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image4);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image4);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 4) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image5);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image5);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 5) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image6);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image6);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 6) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image7);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image7);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 7) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image8);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image8);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 8) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image9);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image9);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 9) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image10);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image10);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 10) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image11);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image11);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		if (id == 11) {

			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.image12);
			application.setmBitmap(bitmap);

			Intent intent = new Intent(this, TransfActivity.class);
			intent.putExtra("PIC", R.drawable.image12);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Ignores ids beyond the twelve images.
		if (id < images.length) {
			mClickId = id;
			// If an ad is ready, the game starts now only if showInterstitialAds declines to show
			// it; if the ad is shown, onInterstitialDismissed starts the game with mClickId. If no
			// ad is ready, the pacing counter is not advanced.
			if (mInterstitial != null && mInterstitial.isReady()) {
				if (showInterstitialAds() == false)
				{
					beginPlayingGame(id);
				}
			}
			else
			{
				beginPlayingGame(id);
			}
		}
	}
}
