/*
 * Holds one tab's fragment class and arguments, which MainTabPagerAdapter.getItem reads to build
 * that page's fragment.
 */
package com.privetix.android.activity;

import android.os.Bundle;

final class TabInfo {
	private final String tag;
	final Class<?> fragmentClass;
	final Bundle arguments;

	TabInfo(String _tag, Class<?> _fragmentClass, Bundle _arguments) {
		tag = _tag;
		fragmentClass = _fragmentClass;
		arguments = _arguments;
	}
}
