/*
 * Shows or hides a view passed to the adapter's author callback, based on the owning fragment's
 * menu type: type 3 hides it and every other type shows it.
 */
package com.privetix.android.base;

import android.view.View;

import com.privetix.android.focus.ViewClickCallback;

class FooterVisibilityHandler implements ViewClickCallback {

    final NewBaseFragment fragment;

    FooterVisibilityHandler(NewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (fragment.menuType == 3) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
