/*
 * Makes the given view visible when sourceType is 3 and hides it otherwise, the opposite of
 * ChannelHideViewListener's rule for the same value.
 */
package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.focus.ViewActionCallback;

class ChannelShowViewListener implements ViewActionCallback {
	final ChannelActivity activity;

	ChannelShowViewListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewAction(View view) {
		if (activity.sourceType == 3) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
