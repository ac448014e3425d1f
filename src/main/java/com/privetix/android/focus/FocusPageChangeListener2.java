/*
 * Keeps the banner row in step after a swipe or scroll. The new page becomes the adapter's shared
 * index, the indicator moves to it, and a FocusPageUpdater with that banner's title is posted to
 * the UI thread.
 */
package com.privetix.android.focus;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.privetix.android.entity.FocusInfo;

class FocusPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final AppsAdapter adapter;

    FocusPageChangeListener2(AppsAdapter adapter,FocusViewHolder holder) {
	this.adapter = adapter;
	this.holder = holder;
    }

    final FocusViewHolder holder;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
	// The index is read back from the pager rather than taken from the position argument.
	adapter.currentFocusIndex = holder.pager.getCurrentItem();
	holder.indicator.setCurrentItem(adapter.currentFocusIndex);
	FocusPageUpdater task = new FocusPageUpdater(adapter,holder.title,
		((FocusInfo) adapter.focusInfos.get(adapter.currentFocusIndex)).title,holder.pager,adapter.currentFocusIndex);
	((Activity) holder.title.getContext()).runOnUiThread(task);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

}
