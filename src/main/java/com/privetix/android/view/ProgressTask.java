/*
 * Runs on the Timer thread and posts an empty message only while playing, leaving the reads to
 * ProgressHandler.
 */
package com.privetix.android.view;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final PlayerView player;

	ProgressTask(PlayerView player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.mediaPlayer != null && player.mediaPlayer.isPlaying() && player.progressHandler != null) {
			player.progressHandler.sendEmptyMessage(0);
		}
	}

}
