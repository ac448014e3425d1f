/*
 * Timer task that only raises the channel activity's resumePending flag, running on the timer's
 * thread.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

class ChannelResetTask extends TimerTask {

	final ChannelActivity activity;

	ChannelResetTask(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resumePending = true;
	}
}
