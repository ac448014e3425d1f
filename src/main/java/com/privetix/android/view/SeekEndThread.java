/*
 * Short-lived thread that posts one empty message to the player's volume handler, which runs the
 * restore on its own thread.
 */
package com.privetix.android.view;

import android.os.Message;

class SeekEndThread extends Thread {
	final SeekCompleteHandler seekListener;

	SeekEndThread(SeekCompleteHandler seekListener) {
		this.seekListener = seekListener;
	}

	@Override
	public void run() {
		if (seekListener.player.volumeHandler != null) {
			seekListener.player.volumeHandler.sendMessage(new Message());
		}
	}

}
