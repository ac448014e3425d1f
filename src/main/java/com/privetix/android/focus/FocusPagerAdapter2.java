/*
 * Serves the pages of AppsAdapter's banner row from its prebuilt ImageViews, one per banner, and
 * loads each banner's image whenever its page is created.
 */
package com.privetix.android.focus;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.image.ImageLoader;

class FocusPagerAdapter2 extends PagerAdapter {
    final AppsAdapter adapter;

    FocusPagerAdapter2(AppsAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	// Removes the same prebuilt view instantiateItem added for that position, so views are reused
	// here and never recreated.
	container.removeView(((View) adapter.focusImageViews.get(position)));
    }

    @Override
    public int getCount() {
	// One page per banner.
	return adapter.focusInfos.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
	((ViewPager) container).addView(((View) adapter.focusImageViews
		.get(position)));
	ImageView imageView = (ImageView) adapter.focusImageViews.get(position);
	ImageLoader imageLoader = PrivetixApplication.getInstance().imageLoader;
	imageLoader.displayImage(((FocusInfo) adapter.focusInfos.get(position)).imageUrl, imageView,
		com.privetix.android.R.drawable.staggeredgridview_item_top_focus_default);
	// The ImageView itself is the page key, which is why isViewFromObject compares by identity.
	return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	return view == object;
    }

}
