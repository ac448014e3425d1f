package com.privetix.android.activity;

class ChannelRefreshListener implements com.handmark.pulltorefresh.library.m {
	final ChannelActivity activity;

	ChannelRefreshListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		activity.loadState = 1;
		activity.loader.loadFirstPage();
		activity.setLoadingState(true);
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		activity.loadState = 0;
		activity.loader.loadNextPage();
	}
}
