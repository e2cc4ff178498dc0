package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub interstitial, which is not served here. There is no ad network: a load
 * ends in onInterstitialFailed (no fill) on the main thread and isReady() stays false, unless a
 * test's own call to setTestFill(true) lets loads succeed. show() reports the ad shown and then
 * dismissed, as a player closing it would.
 */
public class MoPubInterstitial {
	private static boolean testFill;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready;

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	/** For tests only: whether loads find an ad. */
	public static void setTestFill(boolean fill) {
		testFill = fill;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ready = testFill;
				if (listener == null) {
					return;
				}
				if (ready) {
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				} else {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) {
			return;
		}
		ready = false;
		if (listener != null) {
			listener.onInterstitialShown(this);
			listener.onInterstitialDismissed(this);
		}
	}
}
