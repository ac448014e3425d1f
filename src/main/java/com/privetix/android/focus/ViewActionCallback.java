/*
 * A single-method callback that hands a view to its implementer.
 */
package com.privetix.android.focus;

import android.view.View;

public interface ViewActionCallback {
    void onViewAction(View view);
}
