/*
 * Scrolls the how-to-play image down a little more on each tick until its end is in view. A
 * background thread t sleeps wait milliseconds per loop and, while moveOn is set, posts scrollStep
 * to a handler on the main thread; tapping the image flips moveOn. onCreate reads the
 * startedfromMenu preference to pick a back or skip button image and then clears it, and Exit uses
 * the same flag to choose whether ScrollMenu opens next.
 */
package com.ralsatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Screen that slowly scrolls through the how-to-play image
 */

public class HowToPlay extends Activity {

	int i = 0;
	/**
	 * Scroll amount for the next step; it grows by one each step, so from 0 the steps move 0, 1,
	 * 2, 3 pixels, 6 in total after four.
	 */
	int y = 0;

	boolean moveOn;
	int howtoplayheight;
	int deviceheight;
	Thread t;
	
	boolean startedfromMenu = false;
	int wait = 800;
	ScrollView howtostrikescrollview;
	ImageView howtostrikeImageview,scroll;
	ImageButton backorskip;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay);
		
		String MY_AD_UNIT_ID="YOUR_AD_UNIT_ID";
		/**
		 *  Create the adView
		 */
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		// Look up the layout that holds the ad
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layouthowtoplay);
		// Add the adView to it
		layout.addView(adView);
		moveOn = true;

		final Handler handler = new Handler();

		Runnable scrollStep = new Runnable() {
			
			public void run() {
				
			
			// Checked before scrolling, so the step that reaches the limit still scrolls; with an
			// image 1200 high on an 800 display, scrolling pauses once y reaches 400.
			if (y >= howtoplayheight - deviceheight)
			moveOn = false;
			
			howtostrikescrollview.smoothScrollBy(0, y);
			y++;
			}
		};
		
		howtostrikescrollview = (ScrollView) findViewById(R.id .howtostrikescrollview);
		howtostrikescrollview.setSmoothScrollingEnabled(true);
		
		howtostrikeImageview = (ImageView) findViewById(R.id.howtostrikeimageview);
		
		backorskip = (ImageButton) findViewById(R.id.back);
		
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		startedfromMenu = app_preferences.getBoolean("startedfromMenu",false);
		
		Resources res = getResources(); 
        if(startedfromMenu){
        	backorskip.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.back));
        }
        else{
        	backorskip.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.skip));
        }
        
        Bitmap howtostrike = BitmapFactory.decodeResource(res, R.drawable.howtostrike);
        howtoplayheight=howtostrike.getHeight();
        
        Display mDisplay = getWindowManager().getDefaultDisplay(); 
        deviceheight = mDisplay.getHeight();
        
        SharedPreferences.Editor editor = app_preferences.edit();
        // Cleared right after reading, so a later open that does not set it again shows skip.
        editor.putBoolean("startedfromMenu",false);
        editor.commit();
        
		t = new Thread() {
			public void run() {
				// Starts from the current scroll offset, so the first step moves by that many
				// pixels.
				y = howtostrikescrollview.getScrollY();
					try {
					// moveOn only pauses the scrolling, so a later tap resumes it.
					while (!isFinishing()) {
						sleep(wait);
						// Posting hands the step to the main thread, where the scroll view may be
						// changed.
						if (moveOn)
						handler.post(scrollStep);
					}
				} catch (InterruptedException e) {
				}
			}
			
		};
		t.start();

		howtostrikeImageview.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) { 
              moveOn=!moveOn;
            }
        }); 
	}

	public void Exit(View view) {
		if(!startedfromMenu){
			Intent i = new Intent(getApplicationContext(),ScrollMenu.class);
			startActivity(i);
			this.overridePendingTransition(0, 0);
		}
		t.interrupt();
		finish();
	}

	@Override
	protected void onDestroy() {
		// A rotation destroys this screen without finishing it, so the loop would not end.
		t.interrupt();
		super.onDestroy();
	}
	
}
