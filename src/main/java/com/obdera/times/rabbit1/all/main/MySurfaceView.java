package com.obdera.times.rabbit1.all.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
	public AnimationDrawable petAni_idle1, petAni_idle2, petAni_idle3, petAni_trunr, petAni_trunl;
	public int mStatus;
	public boolean isFirstComing;
	public GameBackGroundThread gThread;

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void stopAnimation() {
	}

	public void sendAdMessage() {
	}
}
