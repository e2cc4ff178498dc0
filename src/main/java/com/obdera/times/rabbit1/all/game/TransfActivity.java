/*
 * Shows the drawable whose id arrives in the "PIC" extra, defaulting to 0, then after 1000 ms on
 * the main looper starts PuzzleActivity with no extras.
 */
package com.obdera.times.rabbit1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obdera.times.rabbit1.all.R;
import com.obdera.times.rabbit1.all.puzzle.PuzzleActivity;

/** Shows the chosen picture for a moment, then opens the puzzle on it. */
public class TransfActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transf);
		((ImageView) findViewById(R.id.transf_image)).setImageResource(getIntent().getIntExtra("PIC", 0));

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(TransfActivity.this, PuzzleActivity.class));
				// Finishing drops this screen, so going back from the puzzle skips it.
				finish();
			}
		}, 1000);
	}
}
