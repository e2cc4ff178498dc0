package com.obdera.times.rabbit1.all.main;

import android.app.Activity;

public class MainActivity extends Activity {
	public void stopRecord() {
	}
}
