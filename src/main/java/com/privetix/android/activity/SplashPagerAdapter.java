/*
 * Serves a fixed list of pre-built fragments to a ViewPager by position; the list is raw, so each
 * element must be a Fragment or getItem throws ClassCastException.
 */
package com.privetix.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 启动页的页面适配器，每页是一个SplashImagePage或SplashLicensePage
 */
class SplashPagerAdapter extends FragmentPagerAdapter {
	final FragmentActivity activity;
	private final List pages;

	SplashPagerAdapter(FragmentActivity activity, FragmentManager manager, List pages) {
		super(manager);
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when that page's fragment has not been added
		// yet.
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
