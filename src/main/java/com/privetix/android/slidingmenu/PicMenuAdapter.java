/*
 * Fills sliding-menu rows from PicMenuItem entries, showing each entry's icon and name and reusing
 * recycled row views.
 */
package com.privetix.android.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.android.R;

/**
 * 侧滑菜单列表适配器，每行显示菜单项的图标和名称
 */
class PicMenuAdapter extends ArrayAdapter<PicMenuItem> {

	final SlidingMenuFragment fragment;

	PicMenuAdapter(SlidingMenuFragment fragment, Context context) {
		// Resource id 0 is passed because getView inflates its own row layout instead of relying
		// on ArrayAdapter's.
		super(context, 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both views are set on every call, so no old row data
		// stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.slidingmenu_item, parent, false);
		}
		PicMenuItem item = getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageBitmap(item.icon);
		((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(item.name);
		return convertView;
	}
}
