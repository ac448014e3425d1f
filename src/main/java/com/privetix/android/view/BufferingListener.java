/*
 * Callback told true when the player starts buffering and false when buffering ends.
 */
package com.privetix.android.view;

public interface BufferingListener {
	public abstract void onBufferingChanged(boolean buffering);
}
