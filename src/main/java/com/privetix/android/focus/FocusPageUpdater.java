package com.privetix.android.focus;

import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Runs on the UI thread: shows the focus title and moves the pager to the index.
 */
class FocusPageUpdater implements Runnable {
	final BaseAdapter adapter;
	private TextView titleText;
	private String title;
	private ViewPager viewPager;
	private int index;

	FocusPageUpdater(BaseAdapter adapter, TextView titleText, String title, ViewPager viewPager, int index) {
		this.adapter = adapter;
		this.titleText = titleText;
		this.title = title;
		this.viewPager = viewPager;
		this.index = index;
	}

	@Override
	public void run() {
		titleText.setText(title);
		// ViewPager clamps an out-of-range index to its first or last page.
		viewPager.setCurrentItem(index);
	}
}
