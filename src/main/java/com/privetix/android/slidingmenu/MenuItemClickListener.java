/*
 * Opens the screen for a tapped sliding-menu row. When the fragment has server menu entries, the
 * entry's numeric type picks the target. Types 1 to 3 open ChannelActivity and type 4 opens
 * RecommendInstallActivity, each with the MenuInfo as the "menuInfo" extra. Type 5 views its
 * webUrl in an outside app, and any other type does nothing. Without server entries, it builds a
 * type "3" MenuInfo from the fragment's built-in name and URL arrays.
 */
package com.privetix.android.slidingmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.RecommendInstallActivity;
import com.privetix.android.entity.MenuInfo;

/**
 * 菜单项点击监听类
 *
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final SlidingMenuFragment fragment;

	MenuItemClickListener(SlidingMenuFragment tabMenu) {
		this.fragment = tabMenu;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (fragment.menuInfos != null && fragment.menuInfos.size() > 0) {

			MenuInfo menuInfo = (MenuInfo) fragment.menuInfos.get(position);

			Intent intent = null;
			// A type that is null or not a decimal integer makes Integer.valueOf throw
			// NumberFormatException before any intent is built.
			switch (Integer.valueOf(menuInfo.type)) {
			case 1:
				intent = new Intent(fragment.getActivity(),
						ChannelActivity.class);
				intent.putExtra("menuInfo", menuInfo);
				break;
			case 2:
				intent = new Intent(fragment.getActivity(),
						ChannelActivity.class);
				intent.putExtra("menuInfo", menuInfo);
				break;
			case 3:
				intent = new Intent(fragment.getActivity(),
						ChannelActivity.class);
				intent.putExtra("menuInfo", menuInfo);
				break;
			case 4:
				intent = new Intent(fragment.getActivity(),
						RecommendInstallActivity.class);
				intent.putExtra("menuInfo", menuInfo);
				break;
			case 5:
				// 用外部程序打开链接
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(menuInfo.webUrl);
				intent.setData(uri);
				break;
			default:
				intent = null;
				break;
			}
			if (intent != null) {
				try {
					// ActivityNotFoundException is caught here, which covers type 5 when no
					// installed app handles the link; the fallback branch below has no such catch.
					fragment.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

		} else {
			Intent intent = new Intent(fragment.getActivity(),
					ChannelActivity.class);
			MenuInfo menuInfo = new MenuInfo();
			// position indexes the built-in arrays directly, so this path relies on each row
			// matching the menuNames and menuUrls entries at the same index.
			menuInfo.title = fragment.menuNames[position];
			menuInfo.url = fragment.menuUrls[position];
			menuInfo.type = "3";
			intent.putExtra("menuInfo", menuInfo);
			fragment.startActivity(intent);

		}

	}

}
