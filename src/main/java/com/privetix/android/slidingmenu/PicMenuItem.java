/*
 * One sliding-menu row that shows a downloaded Bitmap icon beside a name; it also holds the
 * fragment that created it.
 */
package com.privetix.android.slidingmenu;

import android.graphics.Bitmap;

class PicMenuItem {
    public String name;
    public Bitmap icon;

    public PicMenuItem(SlidingMenuFragment fragment, String name, Bitmap icon) {
        super();
        this.fragment = fragment;
        this.name = name;
        this.icon = icon;
    }

    final SlidingMenuFragment fragment;

}
