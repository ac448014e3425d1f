/*
 * Tints MainActivity's secondaryLabel with downColor on press and upColor on release. Returning
 * false leaves the event unconsumed, so the touched view still handles it, for example as a click.
 * Other actions, such as moves, keep the current color.
 */
package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTabSecondaryTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	final int downColor;
	final int upColor;

	MainTabSecondaryTouchListener(MainActivity activity, int downColor, int upColor) {
		this.activity = activity;
		this.downColor = downColor;
		this.upColor = upColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.secondaryLabel.setTextColor(downColor);
			break;
		case MotionEvent.ACTION_UP:
			activity.secondaryLabel.setTextColor(upColor);
			break;
		default:
			break;
		}
		return false;
	}
}
