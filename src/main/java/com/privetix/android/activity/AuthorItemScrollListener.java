/*
 * Runs AuthorActivity's saveListState before each adapter refresh and restoreListState after it,
 * but only while activity.state is 0; in any other state neither call happens.
 */
package com.privetix.android.activity;

import com.privetix.android.focus.FocusAdapterCallback;

/**
 * Keeps the grid position when a page is appended (state 0).
 */
class AuthorItemScrollListener implements FocusAdapterCallback {
	final AuthorActivity activity;

	AuthorItemScrollListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBeforeRefresh() {
		if (activity.state == 0) {
			activity.saveListState();
		}
	}

	@Override
	public void onAfterRefresh() {
		if (activity.state == 0) {
			activity.restoreListState();
		}
	}
}
