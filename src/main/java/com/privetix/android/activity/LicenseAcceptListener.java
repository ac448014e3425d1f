/*
 * Moves the splash activity on to the main screen when the view this is attached to is clicked.
 */
package com.privetix.android.activity;

import android.view.View;

class LicenseAcceptListener implements View.OnClickListener {
	final PrivetixSplashActivity activity;

	LicenseAcceptListener(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterMainScreen();
	}
}
