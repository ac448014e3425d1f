/*
 * FocusDataObserver calls these just before and just after the adapter refreshes.
 */
package com.privetix.android.focus;

public interface FocusAdapterCallback {
	public void onBeforeRefresh();
	
	public void onAfterRefresh();
}
