/*
 * Groups the focus header's pager, indicator and title text, so the auto-scroll task and the page
 * listener work on the same views.
 */
package com.privetix.android.focus;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

class FocusPagerHolder {
	final ChannelAdapter adapter;
	
	FocusPagerHolder(ChannelAdapter adapter){
		this.adapter = adapter;
	}
	
	ViewPager viewPager;
	CirclePageIndicator indicator;
	TextView titleText;
}
