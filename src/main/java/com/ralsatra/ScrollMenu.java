/*
 * Main menu screen: it adds a banner ad, restores the sound icon from the "sound" preference, and
 * runs two collapsible panels, one for settings and one for links, each opened and closed by
 * tapping its image. The public methods that take a View have the signature Android needs for
 * onClick handlers named in a layout. Game-mode buttons first write the chosen mode under
 * "gametype" in the default shared preferences, then start either the game activity or the
 * practice options screen.
 */
package com.ralsatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ScrollMenu extends Activity {  
	
	ImageView blogonoff;
	ImageView settings;
	LinearLayout blogslayout;
	LinearLayout settingslayout;
	
	ImageButton sound;
	ImageButton instruction;
	ImageButton howtoplay;
	ImageButton twitter;
	ImageButton facebook;
	ImageButton linkedin;
		
	/**
	 * False means the panel is hidden; taps flip these flags, and Linksonoff or Settingsonoff then
	 * set the views to match.
	 */
	boolean blogshow = false;
	boolean settingshow = false;
    private Runnable runnable;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollmenu);
		String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	    // The banner is built in code and added into the ad_layout container from the inflated
	    // layout.
	    AdView adView = new AdView(this, AdSize.BANNER , MY_AD_UNIT_ID);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
	    layout.addView(adView);
	    settingslayout = (LinearLayout)findViewById(R.id.settingslayout);
	    blogslayout = (LinearLayout)findViewById(R.id.blogslayout);
	    settings = (ImageView)findViewById(R.id.settings);
	    blogonoff = (ImageView)findViewById(R.id.blogonoff);
	    sound =(ImageButton) findViewById(R.id.sound);
	    instruction = (ImageButton)findViewById(R.id.instruction);
	    howtoplay = (ImageButton)findViewById(R.id.howtoplay);
	    twitter = (ImageButton)findViewById(R.id.twitter);
	    facebook = (ImageButton)findViewById(R.id.facebook);
	    linkedin = (ImageButton)findViewById(R.id.linkedin);
	    
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    // The default is true, so a missing key shows the sound-on icon; Soundonoff reads with the
	    // same default so the two agree.
	    boolean soundon = preferences.getBoolean("sound", true);
	    if(soundon)
	       	sound.setImageResource(R.drawable.soundon);
		else
			sound.setImageResource(R.drawable.soundoff);
			
	    settings.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View view)
	    	{
	    		// The flag flips now, but the delayed runnable reads it only when it runs, so two
	    		// quick taps leave both runnables showing the final state.
	    		settingshow = !settingshow;
	    		Animation a = AnimationUtils.loadAnimation(ScrollMenu.this,  R.anim.settingsanimation);
	    		settings.startAnimation(a);
	    	    // The duration in milliseconds becomes the post delay, so the panel changes as the
	    	    // spin animation ends.
	    	    long wait = a.getDuration();
	    	    // The toggle waits for the animation without holding the UI thread, so it plays.
	    	    settings.postDelayed(new Runnable(){
	    	    	public void run()
	    	    	{
	    	    		Settingsonoff();
	    	    	}
	    	    }, wait);
	    	}
	    });
	   
	    blogonoff.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View view)
	    	{
	    		// This panel changes at once, with no animation or delay.
	    		blogshow = !blogshow;
	    		Linksonoff();
	    	}
	    });
	}
	    
	/**
	 * INVISIBLE hides the link buttons but keeps their layout space; a background resource of 0
	 * removes the panel background.
	 */
	void Linksonoff(){
		if(blogshow)
		{
			twitter.setVisibility(View.VISIBLE);
			facebook.setVisibility(View.VISIBLE);
			linkedin.setVisibility(View.VISIBLE);		
			blogonoff.setImageResource(R.drawable.blogdown);
			blogslayout.setBackgroundResource(R.drawable.settingsbackground);
		}
		else
		{
			twitter.setVisibility(View.INVISIBLE);
			facebook.setVisibility(View.INVISIBLE);
			linkedin.setVisibility(View.INVISIBLE);		
			blogonoff.setImageResource(R.drawable.blogup);
			blogslayout.setBackgroundResource(0);
		}
	}
	
	/**
	 * Same pattern as Linksonoff for the three settings buttons, but without an arrow image to
	 * swap.
	 */
	void Settingsonoff(){
		if(settingshow)
		{
			sound.setVisibility(View.VISIBLE);
			instruction.setVisibility(View.VISIBLE);
			howtoplay.setVisibility(View.VISIBLE);		
			settingslayout.setBackgroundResource(R.drawable.settingsbackground);
		}
		else
		{
			sound.setVisibility(View.INVISIBLE);
			instruction.setVisibility(View.INVISIBLE);
			howtoplay.setVisibility(View.INVISIBLE);		
			settingslayout.setBackgroundResource(0);
		}
	}
	
	/**
	 * Callers write "gametype" with putGameoption before calling this.
	 */
	public void Play_Game()
	{
		Intent i = new Intent(getApplicationContext(),Ralsatra_.class);
		startActivity(i);
	}
	
	void putGameoption(int option)
	{
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putInt("gametype",option);	  
		// commit writes synchronously, so the mode is stored before the caller starts the next
		// activity.
		editor.commit();
		
	}
	public void Help(View view)
	{
			Intent i = new Intent(getApplicationContext(),Help.class);
			startActivity(i);
	}
	
	

	public void HowToPlay(View view) 
	{
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = app_preferences.edit();
		// Marks that How To Play was opened from this menu before that screen starts.
		editor.putBoolean("startedfromMenu",true);	  
		editor.commit();
			Intent i = new Intent(getApplicationContext(),HowToPlay.class);
			startActivity(i);
	}
	
	public void Exit(View view) 
	{
		finish();
	}
	
	public void High_Score(View view)
	{
		Intent i = new Intent(getApplicationContext(),HighScore.class);
		startActivity(i);
	}
	
	public void GotoKonnect(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.examplestudio.example/"));
		startActivity(browserIntent);
	}

	/**
	 * Example: with no stored key the read gives true, it is inverted to false and stored, and the
	 * icon becomes soundoff.
	 */
	public void Soundonoff(View view)
	{
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean soundon = app_preferences.getBoolean("sound", true);
		// The button is looked up again by the same id as the sound field.
		ImageButton sound = (ImageButton)findViewById(R.id.sound);
		soundon = !soundon;
		
		SharedPreferences.Editor editor = app_preferences.edit();
		   editor.putBoolean("sound",soundon);	  
		   editor.commit();
		  
		    if(soundon)
		       	sound.setImageResource(R.drawable.soundon);
			else
				sound.setImageResource(R.drawable.soundoff);
			
	}
	
	public void practicestrikeBased(View view)
	{
		// Practice modes go to the practice options screen instead of straight into the game.
		putGameoption(GameOptions.practicestrikeBased);
		Intent i = new Intent(getApplicationContext(),Practiceoptions.class);
		startActivity(i);
	}
	
	public void practicetimeBased(View view)
	{		
		putGameoption(GameOptions.practicetimeBased);
		Intent i = new Intent(getApplicationContext(),Practiceoptions.class);
		startActivity(i);
	}
	
	
	public void soloquickBoard(View view)
	{
		// Solo and multiplayer modes start the game directly after storing the mode.
		putGameoption(GameOptions.soloquickBoard);
		Play_Game();

	}
	
	public void solofullMatch(View view)
	{
		putGameoption(GameOptions.solofullMatch);
		Play_Game();
	}
	
	
	public void multiquickBoard(View view)
	{
		putGameoption(GameOptions.multiquickBoard);
		Play_Game();
	}
	
	
	public void multifullMatch(View view)
	{
		putGameoption(GameOptions.multifullMatch);
		Play_Game();
	}
	
	public void GotoTwitter(View view)
	{
		// Each link opens through an ACTION_VIEW intent, handled by whichever app accepts the URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/examplestudio"));
		startActivity(browserIntent);
	}
	
	public void GotoFacebook(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/people/Example-Studio/100000000000000"));
		startActivity(browserIntent);
	}
	
	public void GotoLinkedIn(View view)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://in.linkedin.com/in/examplestudio"));
		startActivity(browserIntent);
	}

}
