package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the old ad SDK's AdView, which no registry serves: an empty view that shows no ad,
 * takes no room and calls no network.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
