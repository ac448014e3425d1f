/*
 * A fragment whose whole view is one ImageView, showing the drawable given to its constructor,
 * filling the page.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 启动页中的一张全屏图片
 */
public class SplashImagePage extends Fragment {
	private int drawableRes;

	public SplashImagePage(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// CENTER_CROP scales the image to cover the view and trims the overflow, so the aspect
		// ratio is kept without empty bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(drawableRes);
		return imageView;
	}
}
