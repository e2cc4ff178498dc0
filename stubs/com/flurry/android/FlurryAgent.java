package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which is not served here: it keeps the key it is given
 * and sends nothing anywhere.
 */
public final class FlurryAgent {
	private static String apiKey;

	private FlurryAgent() {
	}

	public static void init(Context context, String key) {
		apiKey = key;
	}
}
