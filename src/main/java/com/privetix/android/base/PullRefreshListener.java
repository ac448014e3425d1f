/*
 * Sets the fragment's load state before each request, so ResponseHandler can tell a refresh from a
 * next-page load.
 */
package com.privetix.android.base;

import android.widget.Toast;

import com.privetix.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/**
 * Pull-to-refresh callbacks: a pull down refreshes, a pull up loads the next page.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {

    final NewBaseFragment base;

    PullRefreshListener(NewBaseFragment base) {
        this.base = base;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // State 1 makes the response clear the list before adding. updateLoadingState after the
        // request starts the refresh button spinning.
        base.loadState = 1;
        base.requester.loadFirstPage();
        base.updateLoadingState(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // menu type 1 has no further pages
        if (base.menuType != 1) {
            // State 0 makes the response append. No spinner is shown, because updateLoadingState
            // ignores state 0.
            base.loadState = 0;
            base.requester.loadNextPage();
        } else {
            Toast.makeText(base.getActivity(), base.getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
            // No request is made here, so the pull has to be ended directly instead of by
            // ResponseHandler.
            base.refreshView.onRefreshComplete();
        }
    }
}
