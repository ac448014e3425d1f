/*
 * Callback receiving the player's what and extra codes after its playback state is reset.
 */
package com.privetix.android.view;

public interface ErrorListener {
	public abstract void onError(int what, int extra);
}
