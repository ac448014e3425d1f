/*
 * Handler that recomputes the surface size on its own thread whenever any message arrives.
 */
package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

class SizeHandler extends Handler {
	final PlayerView player;

	SizeHandler(PlayerView player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		player.adjustVideoSize();
	}
}
