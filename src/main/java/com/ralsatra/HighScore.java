/*
 * Shows the stored best result: onCreate asks Get_HighScore for the "highscore" integer in the
 * default shared preferences and puts a message in the score view.
 */
package com.ralsatra;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

public class HighScore extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		TextView score=(TextView)findViewById(R.id.score);
		
		String str="Strikes required to complete the board:  ";
		int highscore=Get_HighScore();
		
		// Get_HighScore returns 0 when the key is missing, so a stored 0 also reads as no score.
		if(highscore==0)
			str="No Score to Display..";
		else
		    str+=Integer.toString(highscore);	
		
		score.setText(str.toCharArray(), 0, str.toCharArray().length);
			
	}
	int Get_HighScore(){
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return app_preferences.getInt("highscore",0);
    }
    
    public void Exit(View view) {
		finish();
	}
}
