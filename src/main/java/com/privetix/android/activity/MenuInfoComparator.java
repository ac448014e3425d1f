/*
 * Orders MenuInfo items by ascending order value; Integer.compareTo avoids the overflow a
 * subtraction could hit, and equal orders compare as 0.
 */
package com.privetix.android.activity;

import com.privetix.android.entity.MenuInfo;

import java.util.Comparator;

class MenuInfoComparator implements Comparator<MenuInfo> {
	final MainActivity activity;

	MenuInfoComparator(MainActivity activity) {
		this.activity = activity;
	}

	public int compareByOrder(MenuInfo menuInfo1, MenuInfo menuInfo2) {
		return Integer.valueOf(menuInfo1.order).compareTo(
				Integer.valueOf(menuInfo2.order));
	}

	@Override
	public int compare(MenuInfo menuInfo1, MenuInfo menuInfo2) {
		return compareByOrder(menuInfo1, menuInfo2);
	}
}
