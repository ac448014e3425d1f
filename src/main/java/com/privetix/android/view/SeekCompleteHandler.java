/*
 * Forwards every seek completion to the user's listener; after a muted seek from seekTo, it clears
 * the flag and starts SeekEndThread to restore volume.
 */
package com.privetix.android.view;

import android.media.MediaPlayer;

class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
	final PlayerView player;

	SeekCompleteHandler(PlayerView player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (player.seekCompleteListener != null) {
			player.seekCompleteListener.onSeekComplete(mp);
		}
		if (player.seeking) {
			player.seeking = false;
			new SeekEndThread(this).start();
		}
	}

}
