/*
 * Keeps the focus header in step when a page is selected. It copies the pager's current item into
 * the adapter's focusIndex, moves the circle indicator to the same position and posts a
 * FocusPageUpdater with that slide's title to the UI thread. Scroll offsets and scroll-state
 * changes are ignored.
 */
package com.privetix.android.focus;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.privetix.android.entity.FocusInfo;

class FocusPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChannelAdapter adapter;
	final FocusPagerHolder holder;
	
	FocusPageChangeListener(ChannelAdapter adapter, FocusPagerHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.adapter.focusIndex = this.holder.viewPager.getCurrentItem();
		this.holder.indicator.setCurrentItem(this.adapter.focusIndex);
		FocusPageUpdater pageUpdater = new FocusPageUpdater(this.adapter, this.holder.titleText, ((FocusInfo) this.adapter.focusInfos.get(this.adapter.focusIndex)).title, this.holder.viewPager,  this.adapter.focusIndex);
        ((Activity) this.holder.titleText.getContext()).runOnUiThread(pageUpdater);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
