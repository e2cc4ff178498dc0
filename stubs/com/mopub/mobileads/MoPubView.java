package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the MoPub banner view, which is not served here: a plain view that shows no ad, so
 * loading, refreshing and destroying it have nothing to do.
 */
public class MoPubView extends View {
	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}

	public void setAutorefreshEnabled(boolean enabled) {
	}

	public void destroy() {
	}
}
