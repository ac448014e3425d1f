// Stand-in for ActionBarSherlock's ActionBar (not served as a jar): hands each call on to the
// activity's platform android.app.ActionBar.
package com.actionbarsherlock.app;

import android.view.View;

/** The action bar, handing each call on to the platform bar. */
public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayOptions(int options) {
		bar.setDisplayOptions(options);
	}

	public void setDisplayOptions(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		bar.setDisplayShowHomeEnabled(showHome);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
