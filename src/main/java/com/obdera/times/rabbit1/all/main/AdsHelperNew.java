package com.obdera.times.rabbit1.all.main;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;

/**
 * Puts a banner at the bottom of its activity and passes the activity's pause, resume and
 * destroy on to it.
 */
public class AdsHelperNew {
	private MoPubView mBanner;

	public AdsHelperNew(Activity activity) {
		mBanner = new MoPubView(activity);
		mBanner.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		activity.addContentView(mBanner, params);
		mBanner.loadAd();
	}

	public void onPause() {
		mBanner.setAutorefreshEnabled(false);
	}

	public void onResume() {
		mBanner.setAutorefreshEnabled(true);
	}

	public void onDestroy() {
		mBanner.destroy();
	}
}
