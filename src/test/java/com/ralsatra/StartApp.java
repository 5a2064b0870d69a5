package com.ralsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of starting the app under Robolectric: run with mvn -B test -Dtest=StartApp.
 * It launches the manifest's MAIN/LAUNCHER activity, then each activity that the app starts by
 * itself, as Android would, and prints each screen as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** How long a screen is given to move on by itself (the logo screen takes five seconds). */
	static final long WAIT = 6000;

	/** Robolectric plays no raw file: each sound is given a length, so MediaPlayer.create works. */
	static void giveSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Launches the app and follows the screens it opens by itself; returns them in order. */
	static List<Activity> start() throws Exception {
		giveSounds();
		List<Activity> screens = new ArrayList<>();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		while (next != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			System.out.println("Screen opened: " + screen.getClass().getSimpleName());
			screens.add(screen);
			next = null;
			for (long waited = 0; next == null && waited < WAIT; waited += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
			}
		}
		return screens;
	}

	@Test
	public void run() throws Exception {
		start();
	}
}
