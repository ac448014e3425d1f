/*
 * Keeps a TabHost and a ViewPager in step: each added tab gets a pager page backed by a fragment,
 * selecting a tab moves the pager, and swiping the pager selects the tab. It also repaints the
 * five tab indicators, icons and labels held as static views on MainActivity. It lets the sliding
 * menu open by swipe only from page 0. Tabs must be added through addTab so the TabHost index and
 * the tabInfos index stay equal, since positions pass unchanged between the two widgets.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

public class MainTabPagerAdapter extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * Index i holds the fragment class and arguments for TabHost tab i and pager page i; entries
	 * are only appended.
	 */
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

	public MainTabPagerAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager pager) {
		super(activity.getSupportFragmentManager());
		context = activity;
		this.tabHost = tabHost;
		viewPager = pager;
		// The constructor registers the adapter before any tab exists, so getCount is 0 until the
		// first addTab.
		this.tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// Tab content is a placeholder view from TabFactory; the visible content lives in the
		// pager's fragments.
		tabSpec.setContent(new TabFactory(context));
		String tag = tabSpec.getTag();

		TabInfo tabInfo = new TabInfo(tag, clss, args);
		tabInfos.add(tabInfo);
		tabHost.addTab(tabSpec);
		// Tells the pager that getCount has grown, so it can create the new page.
		notifyDataSetChanged();
	}

	/**
	 * Shows the indicator and selected icon of exactly one tab and colors only its label with
	 * selectedTextColor, while the other four get GONE and normalTextColor. An id matching none of
	 * the five tab ids changes nothing. The static views must be set on MainActivity before any
	 * tab change reaches here.
	 */
	private void updateTabState(String tabId) {
        if (MainActivity.recommendTabId.equals(tabId)) {
			MainActivity.recommendIndicator.setVisibility(View.VISIBLE);
			MainActivity.latestIndicator.setVisibility(View.GONE);
			MainActivity.channelIndicator.setVisibility(View.GONE);
			MainActivity.followIndicator.setVisibility(View.GONE);
			MainActivity.searchIndicator.setVisibility(View.GONE);

			MainActivity.recommendSelectedIcon.setVisibility(View.VISIBLE);
			MainActivity.latestSelectedIcon.setVisibility(View.GONE);
			MainActivity.channelSelectedIcon.setVisibility(View.GONE);
			MainActivity.followSelectedIcon.setVisibility(View.GONE);
			MainActivity.searchSelectedIcon.setVisibility(View.GONE);

			MainActivity.recommendTabText.setTextColor(MainActivity.selectedTextColor);
			MainActivity.latestTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.channelTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.followTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.searchTabText.setTextColor(MainActivity.normalTextColor);
        } else if (MainActivity.latestTabId.equals(tabId)) {
			MainActivity.recommendIndicator.setVisibility(View.GONE);
			MainActivity.latestIndicator.setVisibility(View.VISIBLE);
			MainActivity.channelIndicator.setVisibility(View.GONE);
			MainActivity.followIndicator.setVisibility(View.GONE);
			MainActivity.searchIndicator.setVisibility(View.GONE);

			MainActivity.recommendSelectedIcon.setVisibility(View.GONE);
			MainActivity.latestSelectedIcon.setVisibility(View.VISIBLE);
			MainActivity.channelSelectedIcon.setVisibility(View.GONE);
			MainActivity.followSelectedIcon.setVisibility(View.GONE);
			MainActivity.searchSelectedIcon.setVisibility(View.GONE);

			MainActivity.recommendTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.latestTabText.setTextColor(MainActivity.selectedTextColor);
			MainActivity.channelTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.followTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.searchTabText.setTextColor(MainActivity.normalTextColor);
        } else if (MainActivity.channelTabId.equals(tabId)) {
			MainActivity.recommendIndicator.setVisibility(View.GONE);
			MainActivity.latestIndicator.setVisibility(View.GONE);
			MainActivity.channelIndicator.setVisibility(View.VISIBLE);
			MainActivity.followIndicator.setVisibility(View.GONE);
			MainActivity.searchIndicator.setVisibility(View.GONE);

			MainActivity.recommendSelectedIcon.setVisibility(View.GONE);
			MainActivity.latestSelectedIcon.setVisibility(View.GONE);
			MainActivity.channelSelectedIcon.setVisibility(View.VISIBLE);
			MainActivity.followSelectedIcon.setVisibility(View.GONE);
			MainActivity.searchSelectedIcon.setVisibility(View.GONE);

			MainActivity.recommendTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.latestTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.channelTabText.setTextColor(MainActivity.selectedTextColor);
			MainActivity.followTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.searchTabText.setTextColor(MainActivity.normalTextColor);
        } else if (MainActivity.followTabId.equals(tabId)) {
			MainActivity.recommendIndicator.setVisibility(View.GONE);
			MainActivity.latestIndicator.setVisibility(View.GONE);
			MainActivity.channelIndicator.setVisibility(View.GONE);
			MainActivity.followIndicator.setVisibility(View.VISIBLE);
			MainActivity.searchIndicator.setVisibility(View.GONE);

			MainActivity.recommendSelectedIcon.setVisibility(View.GONE);
			MainActivity.latestSelectedIcon.setVisibility(View.GONE);
			MainActivity.channelSelectedIcon.setVisibility(View.GONE);
			MainActivity.followSelectedIcon.setVisibility(View.VISIBLE);
			MainActivity.searchSelectedIcon.setVisibility(View.GONE);

			MainActivity.recommendTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.latestTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.channelTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.followTabText.setTextColor(MainActivity.selectedTextColor);
			MainActivity.searchTabText.setTextColor(MainActivity.normalTextColor);
        } else if (MainActivity.searchTabId.equals(tabId)) {
			MainActivity.recommendIndicator.setVisibility(View.GONE);
			MainActivity.latestIndicator.setVisibility(View.GONE);
			MainActivity.channelIndicator.setVisibility(View.GONE);
			MainActivity.followIndicator.setVisibility(View.GONE);
			MainActivity.searchIndicator.setVisibility(View.VISIBLE);

			MainActivity.recommendSelectedIcon.setVisibility(View.GONE);
			MainActivity.latestSelectedIcon.setVisibility(View.GONE);
			MainActivity.channelSelectedIcon.setVisibility(View.GONE);
			MainActivity.followSelectedIcon.setVisibility(View.GONE);
			MainActivity.searchSelectedIcon.setVisibility(View.VISIBLE);

			MainActivity.recommendTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.latestTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.channelTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.followTabText.setTextColor(MainActivity.normalTextColor);
			MainActivity.searchTabText.setTextColor(MainActivity.selectedTextColor);
        }
    }

	@Override
	public int getCount() {
		return tabInfos.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tabInfo = tabInfos.get(position);
		// FragmentPagerAdapter calls this only for pages it has not created yet, so each page's
		// fragment is built once from its class name and arguments and then reused.
		return Fragment.instantiate(context, tabInfo.fragmentClass.getName(),
				tabInfo.arguments);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Uses the tab index rather than tabId, since the pager works by position. setCurrentItem
		// then fires onPageSelected, which sets the same tab again; the loop stops there because
		// TabHost ignores a request for the tab that is already current.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);

		AppLogger.log("MainActivity", "tabId:" + tabId);
		updateTabState(tabId);
	}

	@Override
	public void onPageSelected(int position) {
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Blocking descendant focus keeps setCurrentTab from moving focus into the tab widget
		// during a swipe; the previous setting is restored right after.
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
		// the sliding menu can be swiped open only from the first page
		switch (position) {
		case 0:
			MainActivity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		default:
			MainActivity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		}
	}

	/**
	 * Scroll progress is not used; only completed page selections sync the tabs.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
