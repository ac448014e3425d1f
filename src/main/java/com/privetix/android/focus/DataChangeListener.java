/*
 * Called by AdapterDataObserver just before and just after each refresh of the adapter's rows.
 */
package com.privetix.android.focus;

public interface DataChangeListener {
	/**
	 * 数据刷新前
	 */
	public void onBeforeChange();
	
	/**
	 * 数据刷新后
	 */
	public void onAfterChange();
}
