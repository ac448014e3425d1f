package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.focus.ViewClickCallback;

/**
 * Hides the author row: every video here is this author's.
 */
class AuthorItemClickListener implements ViewClickCallback {
	final AuthorActivity activity;

	AuthorItemClickListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view) {
		// GONE also removes the view's layout space, unlike INVISIBLE.
		view.setVisibility(View.GONE);
	}
}
