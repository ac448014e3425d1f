/*
 * Saves the grid's state before an adapter refresh and restores it afterwards, only for pull-up
 * loads (loadState 0); refreshes and first loads skip both steps.
 */
package com.privetix.android.activity;

import com.privetix.android.focus.FocusAdapterCallback;

class ChannelScrollListener implements FocusAdapterCallback {
	final ChannelActivity activity;

	ChannelScrollListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBeforeRefresh() {
		if (activity.loadState == 0) {
			activity.saveGridState();
		}

	}

	@Override
	public void onAfterRefresh() {
		if (activity.loadState == 0) {
			activity.restoreGridState();
		}
	}
}
