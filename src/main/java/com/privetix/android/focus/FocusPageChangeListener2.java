package com.privetix.android.focus;

import android.app.Activity;
import android.support.v4.view.bm;

import com.privetix.android.entity.FocusInfo;

class FocusPageChangeListener2 implements bm {
    final AppsAdapter adapter;

    FocusPageChangeListener2(AppsAdapter adapter,FocusViewHolder holder) {
	this.adapter = adapter;
	this.holder = holder;
    }

    final FocusViewHolder holder;
    
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
	adapter.currentFocusIndex = holder.pager.getCurrentItem();
	holder.indicator.setCurrentItem(adapter.currentFocusIndex);
	FocusTitleSwitcher task = new FocusTitleSwitcher(adapter,holder.title,
		((FocusInfo) adapter.focusInfos.get(adapter.currentFocusIndex)).title,holder.pager,adapter.currentFocusIndex);
	((Activity) holder.title.getContext()).runOnUiThread(task);
    }

    @Override
    public void b(int position) {
    }

}
