/*
 * Separates swipes from taps on a focus slide. A mostly horizontal drag marks the gesture as
 * moved, and when there are several slides it also stops the parent from taking over the touch. A
 * release within 10 pixels of the press on both axes, with no such drag, opens whatever the
 * current slide points to. The method always returns false, so the view still receives every
 * event.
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

class FocusTouchListener implements View.OnTouchListener {
	final ChannelAdapter adapter;
	
	private float downX;
	private float downY;
	private boolean moved;

	FocusTouchListener(ChannelAdapter adapter) {
		this.adapter = adapter;

		downX = 0.0f;
		downY = 0.0f;
		moved = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;

			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX() - downX;
			float y = event.getY() - downY;
			// Slope of the drag, either way; a small ratio means a mostly horizontal move.
			float r = Math.abs(y / x);
			if (r < 0.45f) {
				moved = true;
				if (this.adapter.focusInfos.size() > 1) {
					// Only with more than one slide is there anywhere to swipe to; with a single
					// slide the parent is still free to scroll.
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Once moved is set it stays set until the next ACTION_DOWN, so a drag that returns to
			// its starting point still does not count as a tap.
			if (!moved) {
				x = event.getX() - downX;
				y = event.getY() - downY;
				if (Math.abs(x) < 10 && Math.abs(y) < 10) {
					Intent actIntent = null;
					// The slide is chosen by focusIndex, the position shared with the pager
					// listeners, not by the touched view.
					FocusInfo focusInfo = (FocusInfo) this.adapter.focusInfos.get(this.adapter.focusIndex);
					// 1 opens a URL, 2 a channel, 3 a video, and 4 a channel menu with its type set
					// to "3"; any other type opens nothing.
					switch (focusInfo.type) {
					case "1":
						actIntent = new Intent();
						actIntent.setAction(android.content.Intent.ACTION_VIEW);
						actIntent.setData(Uri.parse(focusInfo.url));
						break;
					case "2":
						actIntent = new Intent(this.adapter.context, ChannelActivity.class);
						MenuInfo menuInfo = new MenuInfo();
						menuInfo.url = focusInfo.url;
						menuInfo.title = focusInfo.title;
						menuInfo.type = focusInfo.type;
						actIntent.putExtra("menuInfo", menuInfo);
						break;
					case "3":
						actIntent = new Intent(this.adapter.context, VideoPlayActivity.class);
						actIntent.putExtra("flv", focusInfo.video.flvUrl);
						actIntent.putExtra("title", focusInfo.video.title);
						actIntent.putExtra("videoIntroduction", focusInfo.video.introduction);
						actIntent.putExtra("quality", focusInfo.video.quality);
						actIntent.putExtra("infoFile", focusInfo.video.infoFile);
						break;
					case "4":
						actIntent = new Intent(this.adapter.context, ChannelActivity.class);
						MenuInfo menuInfo2 = new MenuInfo();
						menuInfo2.url = focusInfo.url;
						menuInfo2.title = focusInfo.title;
						menuInfo2.type = String.valueOf(3);
						actIntent.putExtra("menuInfo", menuInfo2);
						break;
					}
					// A type not listed leaves the intent null, so nothing starts.
					if (actIntent != null) {
						this.adapter.context.startActivity(actIntent);
					}
				}
			}
			break;
		}
		return false;
	}

}
