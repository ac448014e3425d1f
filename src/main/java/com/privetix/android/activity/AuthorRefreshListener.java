package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

class AuthorRefreshListener implements m {
	final AuthorActivity activity;

	AuthorRefreshListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		activity.state = 1;
		activity.videoLoader.loadFirstPage();
		activity.updateViewState(true);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		activity.state = 0;
		activity.videoLoader.loadNextPage();
	}
}
