/*
 * Moves the focus slideshow forward one page on each timer run and writes the new position into
 * the adapter's shared focusIndex. The page change itself runs on the UI thread, through the
 * activity that owns the title view.
 */
package com.privetix.android.focus;

import android.app.Activity;

import com.privetix.android.entity.FocusInfo;

import java.util.TimerTask;

class FocusAutoScrollTask extends TimerTask {
	final ChannelAdapter adapter;
	final FocusPagerHolder holder;
	
	FocusAutoScrollTask(ChannelAdapter adapter, FocusPagerHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		this.adapter.focusIndex = this.holder.viewPager.getCurrentItem();
		this.adapter.focusIndex++;
		// For example, with three slides, page 2 becomes 3, which is greater than 2, so the index
		// wraps to 0.
		if (this.adapter.focusIndex > this.adapter.focusInfos.size() - 1) {
			this.adapter.focusIndex = 0;
		}

		FocusPageUpdater pageUpdater = new FocusPageUpdater(this.adapter, this.holder.titleText, ((FocusInfo) this.adapter.focusInfos.get(this.adapter.focusIndex)).title, this.holder.viewPager, this.adapter.focusIndex);
		((Activity) this.holder.titleText.getContext()).runOnUiThread(pageUpdater);
	}
}
