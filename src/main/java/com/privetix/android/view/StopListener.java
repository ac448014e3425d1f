package com.privetix.android.view;

/**
 * Called by stop(), on completion, and by stopPlayback with dispatch; never by pause().
 */
public interface StopListener {
	public abstract void onStop();
}
