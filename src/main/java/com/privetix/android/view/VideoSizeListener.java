package com.privetix.android.view;

import android.media.MediaPlayer;

/**
 * Stores the video width and height, read from the player rather than the callback arguments, then
 * refits the surface with adjustVideoSize.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final PlayerView player;

	VideoSizeListener(PlayerView player) {
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		player.videoWidth = player.mediaPlayer.getVideoWidth();
		player.videoHeight = player.mediaPlayer.getVideoHeight();
		player.adjustVideoSize();
	}

}
