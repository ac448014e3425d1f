package com.privetix.android.activity;

import com.privetix.android.util.AppLogger;

import net.hockeyapp.android.UpdateManagerListener;

/**
 * Hears the result of the update check that UpdateCheckFragment starts.
 */
class UpdateCheckListener extends UpdateManagerListener {
	final UpdateCheckFragment fragment;

	UpdateCheckListener(UpdateCheckFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only the no-update case is overridden. Other results keep UpdateManagerListener's default
	 * handling.
	 */
	@Override
	public void onNoUpdateAvailable() {
		AppLogger.log("UpdateCheckFragment", "no update available");
	}
}
