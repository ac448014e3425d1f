/*
 * Calls enterMainScreen on the splash activity when run, so it can be posted or scheduled as a
 * task.
 */
package com.privetix.android.activity;

class SplashDelayRunnable implements Runnable {
	final PrivetixSplashActivity activity;

	SplashDelayRunnable(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.enterMainScreen();
	}
}
