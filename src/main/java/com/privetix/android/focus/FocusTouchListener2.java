/*
 * Turns a tap on the banner pager into navigation and keeps horizontal swipes from being taken by
 * the grid. A down event records the start point, and a mostly horizontal move marks the gesture
 * as scrolling and stops the parent intercepting. An up event that is not a scroll and moved under
 * 3 px each way opens the banner at the adapter's current index.
 */
package com.privetix.android.focus;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.VideoPlayActivity;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.MenuInfo;

class FocusTouchListener2 implements View.OnTouchListener {
    final AppsAdapter adapter;

    FocusTouchListener2(AppsAdapter adapter) {
	this.adapter = adapter;
	downX = 0;
	downY = 0;
	scrolling = false;
    }

    private float downX;
    private float downY;
    private boolean scrolling;
    
    public boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    downX = event.getX();
	    downY = event.getY();
	    scrolling=false;
	    break;
	case MotionEvent.ACTION_UP:
		if(!scrolling){
			float diffX=event.getX()-downX;
			float diffY=event.getY()-downY;
			if(Math.abs(diffX)<3&&Math.abs(diffY)<3){
				Intent intent = null;
				FocusInfo focusInfo=(FocusInfo) adapter.focusInfos.get(adapter.currentFocusIndex);
				// Type 1 views the banner's URL and 2 opens ChannelActivity with a MenuInfo copied
				// from the banner. Type 3 plays its video in VideoPlayActivity, 4 opens
				// ChannelActivity with menu type 3, and other types open nothing.
				switch (focusInfo.type) {
				case "1":
				    intent = new Intent();
				    intent.setAction(Intent.ACTION_VIEW);
				    Uri content_url = Uri.parse(focusInfo.url);
				    intent.setData(content_url);
				    break;
				// 频道
				case "2":
				    intent = new Intent(adapter.context,
					    ChannelActivity.class);
				    MenuInfo menuInfo = new MenuInfo();
				    menuInfo.url = focusInfo.url;
				    menuInfo.title = focusInfo.title;
				    menuInfo.type = focusInfo.type;
				    intent.putExtra("menuInfo", menuInfo);
				    break;
				// 视频播放
				case "3":
				    intent = new Intent(adapter.context,
					    VideoPlayActivity.class);
				    intent.putExtra("flv", focusInfo.video.flvUrl);
				    intent.putExtra("title", focusInfo.video.title);
				    intent.putExtra(
					    "videoIntroduction",
					    focusInfo.video.introduction);
				    intent.putExtra("quality", focusInfo.video.quality);
				    intent.putExtra("infoFile",
					    focusInfo.video.infoFile);
				    break;
				case "4":
				    intent = new Intent(adapter.context,
					    ChannelActivity.class);
				    MenuInfo recommendMenuInfo = new MenuInfo();
				    recommendMenuInfo.url = focusInfo.url;
				    recommendMenuInfo.title = focusInfo.title;
				    recommendMenuInfo.type = String
					    .valueOf(3);
				    intent.putExtra("menuInfo", recommendMenuInfo);
				    break;
				default:
				    break;
				}
				if (intent != null) {
				    adapter.context.startActivity(intent);
				}
			}
		}
		break;
	case MotionEvent.ACTION_MOVE:
		float diffX=event.getX()-downX;
		float diffY=event.getY()-downY;
		// A move of 20 px across and 5 px down gives 0.25, below 0.45, so it counts as a swipe. A
		// purely vertical move divides by zero and yields infinity or NaN, which never does.
		float temp=Math.abs(diffY/diffX);
		if(temp<0.45f){
			scrolling=true;
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
	default:
	    break;
	}
	// Returning false leaves every event to the pager, so swiping still works.
	return false;
    }
}
