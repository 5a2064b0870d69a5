package com.ralsatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class GameSplash extends Activity {

	ImageView img;

	private Runnable runnable;
	Thread thread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamesplash);
		img = (ImageView) findViewById(R.id.Ralsatra_IV);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.animation);

		img.startAnimation(animation);
		// The wait covers the XML animation's duration plus a 2000 ms hold.
		final long wait = animation.getDuration() + 2000;

		/**
		 * Thread to wait until the animation is complete
		 */
		runnable = new Runnable() {
			public void run() {
				try {
					Thread.sleep(wait);

					Intent i = new Intent(getApplicationContext(), HowToPlay.class);
					startActivity(i);
					// Called right after startActivity so the switch to HowToPlay has no
					// transition animation.
					GameSplash.this.overridePendingTransition(0, 0);
					// Finishing keeps the splash out of the back stack.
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

	@Override
	public void onBackPressed() {
		// Interrupting breaks the sleep, so the next screen is not opened.
		img.clearAnimation();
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
