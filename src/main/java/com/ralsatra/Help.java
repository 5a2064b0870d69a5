package com.ralsatra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Screen that shows the rules of the game
 */
public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	public void Exit(View view) {
		finish();
	}
}
