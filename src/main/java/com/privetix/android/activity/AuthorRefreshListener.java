/*
 * Turns pull gestures on the staggered grid into loads: pulling down sets state 1 and reloads the
 * first page, and pulling up sets state 0 and appends the next page.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class AuthorRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final AuthorActivity activity;

	AuthorRefreshListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// The state is set before the load starts, so the scroll listener's state checks see the
		// new value.
		activity.state = 1;
		activity.videoLoader.loadFirstPage();
		activity.updateViewState(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.state = 0;
		activity.videoLoader.loadNextPage();
	}
}
