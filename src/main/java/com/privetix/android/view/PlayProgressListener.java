package com.privetix.android.view;

/**
 * Receives position divided by duration, about every 200 ms while playing.
 */
public interface PlayProgressListener {
	public abstract void onPlayProgress(float progress);
}
