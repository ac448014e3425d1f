/*
 * Makes the view passed to onViewAction visible, the reverse of the GONE that the author click
 * listener sets on its view.
 */
package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.focus.ViewActionCallback;

/**
 * Shows the game label of each video.
 */
class AuthorItemLongClickListener implements ViewActionCallback {
	final AuthorActivity activity;

	AuthorItemLongClickListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewAction(View view) {
		view.setVisibility(View.VISIBLE);
	}
}
