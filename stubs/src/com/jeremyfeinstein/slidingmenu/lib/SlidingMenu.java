// Stand-in for the SlidingMenu library (not served): a support-v4 DrawerLayout with the menu
// frame as its left drawer.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The activity's content with a side menu that slides in from the left. */
public class SlidingMenu extends DrawerLayout {

	/** A swipe opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Only toggle() opens the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menuFrame;

	/** Puts content and an empty menu frame (id menuFrameId) into this, and this into the activity. */
	public SlidingMenu(Activity activity, View content, int menuFrameId) {
		super(activity);
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		addView(content, new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame = new FrameLayout(activity);
		menuFrame.setId(menuFrameId);
		menuFrame.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		float density = getResources().getDisplayMetrics().density;
		int width = (int) Math.min(getResources().getDisplayMetrics().widthPixels * 0.8f, 260 * density);
		addView(menuFrame, new DrawerLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, GravityCompat.START));
		activity.setContentView(this);
	}

	public void setTouchModeAbove(int mode) {
		setDrawerLockMode(mode == TOUCHMODE_FULLSCREEN ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED);
	}

	/** Opens the menu if closed, closes it if open. */
	public void toggle() {
		if (isMenuShowing()) {
			closeDrawer(menuFrame);
		} else {
			openDrawer(menuFrame);
		}
	}

	public boolean isMenuShowing() {
		return isDrawerVisible(menuFrame);
	}
}
