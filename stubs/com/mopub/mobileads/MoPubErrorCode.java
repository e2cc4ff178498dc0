package com.mopub.mobileads;

/** Stand-in for the MoPub SDK's error codes: only the one the stand-ins report. */
public enum MoPubErrorCode {
	NO_FILL
}
