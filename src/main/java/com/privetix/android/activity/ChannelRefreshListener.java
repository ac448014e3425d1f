/*
 * Maps pull-to-refresh gestures on the channel grid to loader calls, setting loadState first so
 * ChannelResponseHandler can tell whether to replace or append.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class ChannelRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final ChannelActivity activity;

	ChannelRefreshListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.loadState = 1;
		activity.loader.loadFirstPage();
		// Only a pull-down refresh switches the loading state on.
		activity.setLoadingState(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.loadState = 0;
		activity.loader.loadNextPage();
	}
}
