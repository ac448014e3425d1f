/*
 * Inflates a layout chosen by the caller, puts a drawable into one of its ImageViews and attaches
 * the given click listener to another of its views. All ids come from the constructor, so the
 * layout must contain both views, or findViewById returns null and the call on it throws.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 启动页的最后一页：图片和一个接受协议的按钮
 */
public class SplashLicensePage extends Fragment {
	private int layoutRes;
	private int imageViewId;
	private int drawableRes;
	private int buttonId;
	private View.OnClickListener listener;

	public SplashLicensePage(int layoutRes, int imageViewId, int drawableRes, int buttonId,
			View.OnClickListener listener) {
		this.layoutRes = layoutRes;
		this.imageViewId = imageViewId;
		this.drawableRes = drawableRes;
		this.buttonId = buttonId;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view to the container itself.
		View view = inflater.inflate(layoutRes, container, false);
		((ImageView) view.findViewById(imageViewId)).setImageResource(drawableRes);
		view.findViewById(buttonId).setOnClickListener(listener);
		return view;
	}
}
