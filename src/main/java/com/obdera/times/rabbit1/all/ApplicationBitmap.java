/*
 * Application subclass that starts Flurry analytics when the process starts and holds one shared
 * bitmap and file name, which activities reach through the application context.
 */
package com.obdera.times.rabbit1.all;

import android.app.Application;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;

public class ApplicationBitmap extends Application {
	/* The bitmap object. */
	Bitmap mBitmap;

	/* The file name. */
	String fileName;

	@Override
	public void onCreate() {
		super.onCreate();
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		// Recycles the bitmap held so far before replacing it, unless it is already recycled or
		// the same object is passed again.
		if (this.mBitmap != null && !this.mBitmap.isRecycled()
				&& this.mBitmap != mBitmap) {
			this.mBitmap.recycle();
		}

		this.mBitmap = mBitmap;
	}

}
