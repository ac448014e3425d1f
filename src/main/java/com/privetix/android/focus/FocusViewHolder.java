/*
 * Caches the banner row's title, pager and indicator; the same holder goes to the auto-scroll task
 * and the page-change listener.
 */
package com.privetix.android.focus;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

class FocusViewHolder {
    final AppsAdapter adapter;

    FocusViewHolder(AppsAdapter adapter) {
	this.adapter = adapter;
    }

   TextView title;
   ViewPager pager;
   CirclePageIndicator indicator;
}
