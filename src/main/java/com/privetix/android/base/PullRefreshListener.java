package com.privetix.android.base;

import android.widget.Toast;

import com.privetix.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh callbacks: a is the pull-down refresh, b is the pull-up load of the next page.
 */
class PullRefreshListener implements m {

    final NewBaseFragment base;

    PullRefreshListener(NewBaseFragment base) {
        this.base = base;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        base.loadState = 1;
        base.requester.loadFirstPage();
        base.updateLoadingState(true);
    }

    @Override
    public void b(PullToRefreshBase refreshView) {
        // menu type 1 has no further pages
        if (base.menuType != 1) {
            base.loadState = 0;
            base.requester.loadNextPage();
        } else {
            Toast.makeText(base.getActivity(), base.getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
            // Ends the pull gesture, since no request will arrive to end it.
            base.refreshView.onRefreshComplete();
        }
    }
}
