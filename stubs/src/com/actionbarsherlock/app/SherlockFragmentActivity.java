// Stand-in for ActionBarSherlock's SherlockFragmentActivity (not served as a jar): a support-v4
// FragmentActivity whose action bar is the platform one (the app's theme has it).
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

/** A FragmentActivity giving its platform action bar behind the ActionBar stand-in. */
public class SherlockFragmentActivity extends FragmentActivity {

	/** The platform action bar wrapped, or null if the theme has none. */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
