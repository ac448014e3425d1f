package com.privetix.android.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty content view; the ViewPager shows the tab's fragment.
 */
class TabFactory implements TabHost.TabContentFactory {
	private final Context context;

	TabFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		// TabHost needs a content view per tag, so each gets a new empty View.
		return new View(context);
	}
}
