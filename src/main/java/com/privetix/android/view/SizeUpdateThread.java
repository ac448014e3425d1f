/*
 * Short-lived thread that posts one empty message to SizeHandler so resizing runs on that
 * handler's thread.
 */
package com.privetix.android.view;

import android.os.Message;

class SizeUpdateThread extends Thread {
	final PlayerView player;

	SizeUpdateThread(PlayerView player) {
		this.player = player;
	}

	@Override
	public void run() {
		Message msg = new Message();
		if (player.sizeHandler != null) {
			player.sizeHandler.sendMessage(msg);
		}
	}

}
