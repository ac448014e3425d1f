/*
 * A single-method callback that receives the clicked view.
 */
package com.privetix.android.focus;

import android.view.View;

public interface ViewClickCallback {
    void onViewClick(View view);
}
