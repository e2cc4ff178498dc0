package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the MoPub banner view, which is not served here: a plain view that shows no ad. It
 * keeps its ad unit id and whether it is loaded, refreshing or destroyed.
 */
public class MoPubView extends View {
	private String adUnitId;
	private boolean loaded;
	private boolean autorefresh = true;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		loaded = !destroyed;
	}

	public void setAutorefreshEnabled(boolean enabled) {
		autorefresh = enabled;
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
	}
}
