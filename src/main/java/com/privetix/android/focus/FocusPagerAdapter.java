/*
 * Feeds the focus slideshow pager. There is one page per entry in focusInfos, and each page object
 * is the prebuilt view itself.
 */
package com.privetix.android.focus;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.FocusInfo;

/**
 * Description: 幻灯图
 */
class FocusPagerAdapter extends PagerAdapter {
	
	/**
	 * Pages are the prebuilt views in adapter.focusImageViews, matched one to one with focusList by
	 * position.
	 */
	final ChannelAdapter adapter;

	FocusPagerAdapter(ChannelAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return this.adapter.focusInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the same view that it added to the
		// container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is found by position, not through object; both refer to the same prebuilt view.
		container.removeView((View) this.adapter.focusImageViews.get(position));
	}

    /**
     * Adds the prebuilt view for this position, then asks the shared image loader to show that
     * slide's imageUrl in it, passing the default focus drawable.
     */
    @Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager) container).addView((View) this.adapter.focusImageViews.get(position));
		ImageView imageView = (ImageView) this.adapter.focusImageViews.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(((FocusInfo) this.adapter.focusInfos.get(position)).imageUrl,
										imageView, R.drawable.staggeredgridview_item_top_focus_default);

		return imageView;
	}
}
