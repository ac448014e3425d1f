package com.privetix.android.view;

import android.media.MediaPlayer;

/**
 * Called on every seek completion, before PlayerView's own volume-restore step.
 */
public interface SeekCompleteListener {
	public abstract void onSeekComplete(MediaPlayer mp);
}
