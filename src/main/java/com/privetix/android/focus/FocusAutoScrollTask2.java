/*
 * Timer task that advances the shared banner index from the pager's current page. It then posts a
 * FocusPageUpdater with the new title to the UI thread through the title's Activity.
 */
package com.privetix.android.focus;

import android.app.Activity;

import com.privetix.android.entity.FocusInfo;

import java.util.TimerTask;

class FocusAutoScrollTask2 extends TimerTask {
    final AppsAdapter adapter;

    FocusAutoScrollTask2(AppsAdapter adapter,FocusViewHolder holder) {
	this.adapter = adapter;
	this.holder = holder;
    }

    final FocusViewHolder holder;
    
    @Override
    public void run() {
	adapter.currentFocusIndex = holder.pager.getCurrentItem();
	adapter.currentFocusIndex++;
	// Wraps past the last banner: with 3 banners, page 2 becomes 3 and resets to 0.
	if (adapter.currentFocusIndex > adapter.focusInfos.size() - 1) {
	    adapter.currentFocusIndex = 0;
	}
	FocusPageUpdater task = new FocusPageUpdater(adapter,holder.title,
		((FocusInfo) adapter.focusInfos.get(adapter.currentFocusIndex)).title,holder.pager,adapter.currentFocusIndex);
	((Activity) holder.title.getContext()).runOnUiThread(task);

    }

}
