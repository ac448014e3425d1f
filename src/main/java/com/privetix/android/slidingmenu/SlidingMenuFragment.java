/*
 * List fragment for the side menu. onCreate reads the menu data from its arguments.
 * onActivityCreated then fills the list with picture rows when both server entries and icon
 * bitmaps are present, or with text rows from the built-in names and the fixed icon table, and
 * attaches MenuItemClickListener. Taps on the bottom area and the recommend-install area open
 * AboutActivity and RecommendInstallActivity through onClick.
 */
package com.privetix.android.slidingmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.activity.AboutActivity;
import com.privetix.android.activity.RecommendInstallActivity;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 侧滑菜单 Fragment
 *
 */
public class SlidingMenuFragment extends ListFragment implements
		View.OnClickListener {

	private ListView listView;

	private RelativeLayout bottomLayout;
	private RelativeLayout recommendLayout;
	private TextView dividerView;

	private List picIcons;
	/**
	 * Server menu entries after the first five, or null when the arguments carry no "menuList";
	 * MenuItemClickListener reads this list too.
	 */
	List menuInfos;

	/**
	 * Text rows take icons by index, so menuNames must not have more entries than this table's
	 * nine, or onActivityCreated throws ArrayIndexOutOfBoundsException.
	 */
	private int[] icons = { R.drawable.slidingmenu_item_icon_1,
			R.drawable.slidingmenu_item_icon_2,
			R.drawable.slidingmenu_item_icon_3,
			R.drawable.slidingmenu_item_icon_4,
			R.drawable.slidingmenu_item_icon_5,
			R.drawable.slidingmenu_item_icon_6,
			R.drawable.slidingmenu_item_icon_7,
			R.drawable.slidingmenu_item_icon_8,
			R.drawable.slidingmenu_item_icon_9, };

	/**
	 * Built-in names and URLs read from the arguments; entries at the same index describe the same
	 * item.
	 */
	String[] menuNames;
	String[] menuUrls;

	private void initViews(View view) {
		listView = (ListView) view.findViewById(android.R.id.list);

		bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
		recommendLayout = (RelativeLayout) view
				.findViewById(R.id.rl_recommend_install);

		dividerView = (TextView) view.findViewById(R.id.tv_divider_line);

		bottomLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slidingmenu_list, null);

		initViews(view);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppLogger.log("SlidingMenuListFragment", "onActivityCreated");

		// Stops if the fragment is not attached to an activity, because the adapters below are
		// built with getActivity().
		if (!isAdded()) {
			return;
		}

		if (menuInfos != null && menuInfos.size() > 0 && picIcons != null
				&& picIcons.size() > 0) {

			// 有图片
			PicMenuAdapter adapter = new PicMenuAdapter(
					this, getActivity());
			// Rows pair entries and bitmaps by index, so the shorter list sets the count: 7
			// entries and 5 bitmaps give 5 picture rows, and the last 2 entries get none.
			int minSize = Math.min(menuInfos.size(), picIcons.size());
			for (int i = 0; i < minSize; i++) {
				PicMenuItem temp = new PicMenuItem(this,
						((MenuInfo) menuInfos.get(i)).name, (Bitmap) picIcons.get(i));
				adapter.add(temp);
			}

			setListAdapter(adapter);
		} else {

			TextMenuAdapter adapter = new TextMenuAdapter(
					this, getActivity());

			// This branch also runs when menuInfos exists but is empty or picIcons is empty, and
			// it always needs menuNames to be non-null.
			for (int i = 0; i < menuNames.length; i++) {
				TextMenuItem temp = new TextMenuItem(this,
						menuNames[i], icons[i]);
				adapter.add(temp);
			}

			setListAdapter(adapter);

		}

		// 给每个菜单项注册点击事件
		listView.setOnItemClickListener(new MenuItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		if (v == bottomLayout) {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		} else if (recommendLayout == v) {
			startActivity(new Intent(getActivity(),
					RecommendInstallActivity.class));
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.log("SlidingMenuListFragment", "onCreate");

		// The fragment expects arguments to be set; if they are missing, the next line throws
		// NullPointerException.
		Bundle data = getArguments();

		ArrayList menuList = data.getParcelableArrayList("menuList");

		menuNames = data.getStringArray("slidingMenuName");
		menuUrls = data.getStringArray("slidingMenuUrl");

		if (menuList != null) {
			// Icons are read only when a menu list exists; otherwise picIcons stays null and the
			// text rows are used.
			picIcons = data.getParcelableArrayList("picMenuList");
			// Skips the first five server entries and keeps a view backed by menuList. A list of
			// exactly five gives an empty view, which leads to text rows; fewer than five makes
			// subList throw.
			menuInfos = menuList.subList(5, menuList.size());
		}

	}
}
