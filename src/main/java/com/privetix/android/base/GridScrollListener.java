/*
 * Keeps the grid's scroll position across the adapter's header refresh, but only while a next page
 * is loading (load state 0): the state is saved before the refresh and restored after it.
 */
package com.privetix.android.base;

import com.privetix.android.focus.FocusAdapterCallback;

class GridScrollListener implements FocusAdapterCallback {

    final NewBaseFragment fragment;

    GridScrollListener(NewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBeforeRefresh() {
        if (fragment.loadState == 0) {
            fragment.saveGridState();
        }
    }

    @Override
    public void onAfterRefresh() {
        if (fragment.loadState == 0) {
            fragment.restoreGridState();
        }
    }
}
