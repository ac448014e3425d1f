/*
 * One text sliding-menu row: a name, a drawable resource id and the owning fragment.
 */
package com.privetix.android.slidingmenu;

/**
 * 菜单列表项
 * 
 *
 */
class TextMenuItem {
	public String name;
	public int iconRes;

	public TextMenuItem(SlidingMenuFragment fragment, String name, int iconRes) {
		super();
		this.fragment = fragment;
		this.name = name;
		this.iconRes = iconRes;
	}

	final SlidingMenuFragment fragment;

}
