/*
 * Handler that, while playback runs and a listener is set, reports position over duration; for
 * example, 30000 ms of 120000 ms gives 0.25.
 */
package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PlayerView player;

	ProgressHandler(PlayerView player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!player.stopped && player.mediaPlayer != null
				&& player.playProgressListener != null) {
			float progress = (float) player.mediaPlayer.getCurrentPosition()
					/ player.mediaPlayer.getDuration();
			player.playProgressListener.onPlayProgress(progress);
		}
	}

}
