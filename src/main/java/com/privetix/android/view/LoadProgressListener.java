package com.privetix.android.view;

/**
 * Receives MediaPlayer's buffering percent, passed through unchanged from onBufferingUpdate.
 */
public interface LoadProgressListener {
	public abstract void onLoadProgress(int progress);
}
