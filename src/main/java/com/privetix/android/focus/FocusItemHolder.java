package com.privetix.android.focus;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the child views of one grid item so they are not looked up again.
 */
class FocusItemHolder {
	final ChannelAdapter adapter;
	
	FocusItemHolder(ChannelAdapter adapter){
		this.adapter = adapter;
	}
	
    ImageView coverImage;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    ImageView badgeImage;
    TextView titleText;
    TextView commentText;
    TextView viewCountText;
    TextView authorText;
    TextView dateText;
    TextView durationText;
}
