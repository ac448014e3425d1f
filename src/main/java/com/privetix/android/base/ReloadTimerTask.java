/*
 * Only raises the fragment's reload flag from the timer thread; the reload happens when the
 * fragment is next shown.
 */
package com.privetix.android.base;

import java.util.TimerTask;

class ReloadTimerTask extends TimerTask {

    final NewBaseFragment fragment;

    ReloadTimerTask(NewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pendingReload = true;
    }
}
