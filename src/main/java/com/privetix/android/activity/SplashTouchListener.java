/*
 * Every touch event on the view, whether down, move or up, asks the splash activity to enter the
 * main screen and is consumed.
 */
package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchListener implements View.OnTouchListener {
	final PrivetixSplashActivity activity;

	SplashTouchListener(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.enterMainScreen();
		return true;
	}
}
