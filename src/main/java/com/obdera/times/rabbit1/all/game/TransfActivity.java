package com.obdera.times.rabbit1.all.game;

import android.app.Activity;

public class TransfActivity extends Activity {
}
