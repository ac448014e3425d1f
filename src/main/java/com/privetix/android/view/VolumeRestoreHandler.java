package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a muted seek: if playback is meant to be stopped, it pauses the player again, then restores
 * full volume on both channels.
 */
class VolumeRestoreHandler extends Handler {
	final PlayerView player;

	VolumeRestoreHandler(PlayerView player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		if (player.mediaPlayer != null) {
			if (player.stopped) {
				player.mediaPlayer.pause();
			}
			player.mediaPlayer.setVolume(1, 1);
		}
	}

}
