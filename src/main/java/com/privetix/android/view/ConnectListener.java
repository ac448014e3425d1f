/*
 * Callback run when the player finishes preparing a freshly set source.
 */
package com.privetix.android.view;

public interface ConnectListener {
	public abstract void onConnected();
}
