/*
 * Under Robolectric, resolves the package's launch intent and builds that activity through its
 * startup callbacks. It then lists every activity in the package info, expects seven, and starts
 * each one, checking that it set a content view and did not finish at once. The shared bitmap and
 * the music resource's media info are put in place first, for activities that read them while
 * starting.
 */
package com.obdera.times.rabbit1.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The app as the host starts it: its launcher activity, then every activity it declares. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherActivityStarts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent's component names the class to build.
		Activity activity = start(launch.getComponent().getClassName(), launch);
		assertEquals("com.obdera.times.rabbit1.all.main.MainActivity", activity.getClass().getName());
		System.out.println(activity.getClass().getSimpleName() + " is up");
	}

	@Test
	public void everyDeclaredActivityOpensWithItsLayout() throws Exception {
		// The application object is expected to be ApplicationBitmap, which holds the shared
		// bitmap.
		ApplicationBitmap app = (ApplicationBitmap) RuntimeEnvironment.getApplication();
		app.setmBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.image1));
		// Registers the music resource with the shadow media player as 500 ms long and prepared
		// without delay, so a player on that resource can load.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://" + app.getPackageName() + "/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Fails as soon as an activity is added to or removed from the manifest.
		assertEquals(7, activities.length);
		for (ActivityInfo info : activities) {
			// Every activity gets the same "PIC" extra; those that do not read it ignore it.
			Intent intent = new Intent().setClassName(app, info.name).putExtra("PIC", R.drawable.image1);
			Activity activity = start(info.name, intent);
			ViewGroup content = activity.findViewById(android.R.id.content);
			assertNotNull(info.name, content.getChildAt(0));
			// TransfActivity passes because its delayed finish is not due while the looper clock
			// stands still.
			assertFalse(info.name, activity.isFinishing());
		}
	}

	private static Activity start(String name, Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		// setup drives create, start, post-create, resume and making the window visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
