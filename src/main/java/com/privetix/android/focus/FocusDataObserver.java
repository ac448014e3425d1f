/*
 * Turns any change or invalidation of the observed data into notifyDataSetChanged on the adapter.
 * Both events are handled the same way. When refreshCallback is set it is called before and after
 * the refresh; when it is null, those calls are skipped.
 */
package com.privetix.android.focus;

import android.database.DataSetObserver;

class FocusDataObserver extends DataSetObserver {
	final ChannelAdapter adapter;
	
	FocusDataObserver(ChannelAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		if (this.adapter.refreshCallback != null) {
			this.adapter.refreshCallback.onBeforeRefresh();
		}
		this.adapter.notifyDataSetChanged();
		if (this.adapter.refreshCallback != null) {
			this.adapter.refreshCallback.onAfterRefresh();
		}
	}

	@Override
	public void onInvalidated() {
		if (this.adapter.refreshCallback != null) {
			this.adapter.refreshCallback.onBeforeRefresh();
		}
		this.adapter.notifyDataSetChanged();
		if (this.adapter.refreshCallback != null) {
			this.adapter.refreshCallback.onAfterRefresh();
		}
	}
}
