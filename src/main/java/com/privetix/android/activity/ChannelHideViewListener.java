/*
 * Hides the clicked view when the channel's sourceType is 3 and shows it otherwise, the mirror of
 * ChannelShowViewListener.
 */
package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.focus.ViewClickCallback;

class ChannelHideViewListener implements ViewClickCallback {
	final ChannelActivity activity;

	ChannelHideViewListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view) {
		if (activity.sourceType == 3) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}
}
