/*
 * Shows a view passed to the adapter's game callback for menu types 1 and 3, and hides it for
 * every other type, including type 2.
 */
package com.privetix.android.base;

import android.view.View;

import com.privetix.android.focus.ViewActionCallback;

class ItemVisibilityHandler implements ViewActionCallback {

    final NewBaseFragment fragment;

    ItemVisibilityHandler(NewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewAction(View view) {
        if (fragment.menuType == 1 || fragment.menuType == 3) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
