/*
 * Caches the subviews of one grid item, so the adapter can refill a recycled item without
 * searching its view tree again.
 */
package com.privetix.android.focus;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FocusItemHolder {
	final ChannelAdapter adapter;
	
	FocusItemHolder(ChannelAdapter adapter){
		this.adapter = adapter;
	}
	
    ImageView coverImage;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    ImageView authorImage;
    TextView titleText;
    TextView gameText;
    TextView authorText;
    TextView hotTitleText;
    TextView clickText;
    TextView hotText;
}
