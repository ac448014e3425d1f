/*
 * Relays change and invalidation events from the observed app list to AppsAdapter. Each one calls
 * notifyDataSetChanged between the optional listener's before and after callbacks.
 */
package com.privetix.android.focus;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

	final AppsAdapter adapter;

	AdapterDataObserver(AppsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		// The listener is optional, so it is checked on each side of the refresh.
		if (adapter.dataChangeListener != null) {
			adapter.dataChangeListener.onBeforeChange();
		}
		adapter.notifyDataSetChanged();
		if (adapter.dataChangeListener != null) {
			adapter.dataChangeListener.onAfterChange();
		}
	}

	@Override
	public void onInvalidated() {
		if (adapter.dataChangeListener != null) {
			adapter.dataChangeListener.onBeforeChange();
		}
		adapter.notifyDataSetChanged();
		if (adapter.dataChangeListener != null) {
			adapter.dataChangeListener.onAfterChange();
		}
	}

}
