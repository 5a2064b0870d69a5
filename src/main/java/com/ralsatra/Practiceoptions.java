/*
 * Lets the player pick a practice limit from a spinner and stores it before play. onCreate reloads
 * gameType from the "gametype" preference, keeping the current value if absent, then fills items
 * with labels and array with the matching numbers; a selection saves array[position] under
 * allowedStrikes or allowedTimeMins. Play_Game starts Ralsatra_ and closes this screen.
 */
package com.ralsatra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class Practiceoptions extends Activity {
	int[] array;
	String[] items;
	SharedPreferences app_preferences;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practiceoptionsspineer);
		final Spinner spinner = (Spinner) findViewById(R.id.spinner);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		GameOptions.gameType = app_preferences.getInt("gametype", GameOptions.gameType);	
		TextView practiceoptiontext = (TextView)findViewById(R.id.practiceoptiontext); 
		
		
		// Only the strike-based type gets strike counts; any other gameType is offered minutes.
		if(GameOptions.gameType==GameOptions.practicestrikeBased)
		{
			practiceoptiontext.setText(R.string.practicestrikebased);
			int x=20;
			items = new String[17];
			array = new int[17];
			// Seventeen values from 20 upward in steps of 5: index 0 is 20, index 16 is 100.
			for (int i = 0; i < items.length; i++)
			{
				array[i]=x;
				items[i] = Integer.toString(x)+" Strikes";
				x=x+5;
			}
		}
		else
		{
			practiceoptiontext.setText(R.string.practicetimebased);
			int x=3;
			items = new String[28];
			array = new int[28];
			// Twenty-eight values from 3 upward by one, so index 27 is 30 minutes.
			for (int i = 0; i < items.length; i++)
			{
				array[i]=x;
				items[i] = Integer.toString(x)+" Mins";
				x=x+1;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, items);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// items and array share each index, so the label shown and the number saved match.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				SharedPreferences.Editor editor = app_preferences.edit();
				if(GameOptions.gameType==GameOptions.practicestrikeBased){
				editor.putInt("allowedStrikes", array[position]);
				editor.commit(); 
				}
				else
				{
					editor.putInt("allowedTimeMins", array[position]);
					editor.commit();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	public void Exit(View view) {
		finish();
	}
    public void Play_Game(View view)
    {
		Intent i = new Intent(getApplicationContext(), Ralsatra_.class);
		startActivity(i);
		finish();
    }

}
