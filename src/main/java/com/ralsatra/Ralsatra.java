package com.ralsatra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class Ralsatra extends Activity {

	ImageView logo;
	TranslateAnimation _tAnim;

	private Runnable runnable;
	Thread thread;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		logo = (ImageView) findViewById(R.id.logo);
		/**
		 * Putting Value according to device dpi so that animation works same
		 * for all devices
		 */
		final float scale = getResources().getDisplayMetrics().density;
		int from = 100;
		int to = 0;
		// Converts dp to pixels so the slide covers the same visual distance on every screen. At
		// density 1.5, fromX is 150 px and toX is 0.
		int fromX = Math.round(from * scale);
		int toX = Math.round(to * scale);

		// Starts 'fromX' px to the left of the logo's laid-out spot and bounces into place. Y
		// stays 0.
		_tAnim = new TranslateAnimation(-fromX, toX, 0, 0f);
		_tAnim.setStartTime(2000);
		_tAnim.setInterpolator(new BounceInterpolator());
		_tAnim.setDuration(4000);
		logo.startAnimation(_tAnim);
		logo.invalidate();

		// Wait is 4000 + 1000 = 5000 ms, so the logo rests for a second before the next screen.
		final long wait = _tAnim.getDuration() + 1000;

		/**
		 * Thread to wait until the animation is complete
		 */
		runnable = new Runnable() {
			public void run() {
				try {
					// The sleep runs on a plain thread so the UI thread stays free to draw the
					// animation.
					Thread.sleep(wait);

					Intent i = new Intent(getApplicationContext(), GameSplash.class);

					startActivity(i);
					// Finishing keeps this splash out of the back stack.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			thread = new Thread(null, runnable);
			thread.start();
		} catch (Exception e) {

		}
	}

	/**
	 * Method triggered when user clicks the logo
	 * 
	 * @param view
	 *            - the logo
	 */
	public void GotoKonnect(View view) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://mobile.studio.example/"));
		startActivity(browserIntent);
	}

	@Override
	public void onBackPressed() {
		logo.clearAnimation();
		thread.interrupt();
		finish();

	}

	@Override
	protected void onDestroy() {
		// A rotation destroys this screen without back; its wait must not open the next screen.
		thread.interrupt();
		super.onDestroy();
	}



}
