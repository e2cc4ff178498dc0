package com.flurry.android;

import android.content.Context;

/** Stand-in for the Flurry analytics SDK, which is not served here: it sends nothing anywhere. */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void init(Context context, String key) {
	}
}
