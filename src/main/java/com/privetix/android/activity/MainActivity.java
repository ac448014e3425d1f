/*
 * Builds the tabbed main screen and its sliding menu from a menu list read from menu.json, and
 * falls back to resource arrays for tab names, base URLs and types when no usable cache exists.
 * When the cache holds at least five menus, entries 0 to 4 become the tabs and the rest feed the
 * sliding menu, with icon bitmaps read from files named by each URL's hashCode. Tab views are
 * inflated here, and their parts are kept in static fields before MainTabPagerAdapter gets the
 * tabs. Back is intercepted to show a reusable exit dialog whose confirm label finishes the
 * activity.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.base.NewBaseFragment;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.http.HttpHelper;
import com.privetix.android.slidingmenu.SlidingMenuFragment;
import com.privetix.android.util.AppLogger;
import com.sessionstat.agent.SessionTracker;
import com.usagestat.client.core.agent.UsageTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：五个标签页（ViewPager中的NewBaseFragment）和侧滑菜单；菜单列表缓存在SD卡上，下次启动时使用
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fetched once in every onCreate, and the response goes to a MenuCacheResponseHandler that
	 * holds this activity.
	 */
	static final String MENU_URL = "http://api.example/api/menu.php?key=YOUR_API_KEY";

	/**
	 * Set in onCreate to the most recently created MainActivity.
	 */
	public static MainActivity instance;
	/**
	 * Static and replaced on every onCreate, so showMoreMenu toggles the one made last.
	 */
	public static SlidingMenu slidingMenu;

	/**
	 * Tags of the five tabs, in the same order as the resource arrays and the first five cached
	 * menus.
	 */
	public static final String recommendTabId = "recommend";
	public static final String latestTabId = "latest";
	public static final String channelTabId = "channel";
	public static final String followTabId = "follow";
	public static final String searchTabId = "search";

	/**
	 * Filled by initTabs from the five tab views, with index 0 to 4 matching the tab ids above.
	 */
	public static View recommendIndicator, latestIndicator, channelIndicator, followIndicator, searchIndicator;
	public static ImageView recommendSelectedIcon, latestSelectedIcon, channelSelectedIcon, followSelectedIcon,
			searchSelectedIcon;
	public static TextView recommendTabText, latestTabText, channelTabText, followTabText, searchTabText;
	/**
	 * Read from color resources in onCreate before initTabs builds the tabs.
	 */
	public static int selectedTextColor;
	public static int normalTextColor;

	/**
	 * Confirm and cancel labels of the exit dialog; onClick tells them apart by identity against
	 * primaryLabel.
	 */
	TextView primaryLabel;
	TextView secondaryLabel;
	/**
	 * Built on the first Back press and reused for every later one.
	 */
	private Dialog exitDialog;

	/**
	 * The cache folder under the SD card (or the app's cache when there is none); its parent is
	 * created, the folder itself is made by whoever writes to it first.
	 */
	public static File getCacheFolder(Context context, String name) {
		// External storage is used only when its state is exactly MEDIA_MOUNTED, so a read-only
		// mount falls back to the app cache directory.
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		File folder = new File(root, name);
		// With the name "privetix/MenuCache", only root/privetix is ensured here, and a false
		// result from mkdirs is not checked.
		folder.getParentFile().mkdirs();
		return folder;
	}

	/**
	 * Returns the menus sorted by order; an empty list if the text is not a JSON array of menus.
	 */
	public ArrayList<MenuInfo> parseMenu(String content) {
		ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				// Each element must be an object; one bad element throws and drops everything
				// parsed before it.
				menuList.add(new MenuInfo(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing turns a partial parse into an empty list, so readCachedMenu's size check
			// rejects it rather than using half a menu.
			menuList.clear();
		}
		Collections.sort(menuList, new MenuInfoComparator(this));
		return menuList;
	}

	/**
	 * Writes data to path/name and replaces any existing file; an IOException, including one for a
	 * missing folder, is only printed and the caller gets no signal.
	 */
	public void saveFile(String path, String name, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(path, name));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream into a byte array in chunks of up to 4096 bytes until read returns -1,
	 * then closes it; an IOException from read goes to the caller.
	 */
	public byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = is.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		is.close();
		return out.toByteArray();
	}

	/**
	 * Opens the sliding menu when it is closed and closes it when it is open.
	 */
	public void showMoreMenu() {
		slidingMenu.toggle();
	}

	/**
	 * Returns the cached menu only when menu.json exists, reads without an IOException and parses
	 * to at least five entries; otherwise it returns null, which makes both initTabs and
	 * initSlidingMenu use resource defaults.
	 */
	private ArrayList<MenuInfo> readCachedMenu(File folder) {
		File file = new File(folder, "menu.json");
		if (file.exists()) {
			try {
				ArrayList<MenuInfo> menuList = parseMenu(new String(readStream(new FileInputStream(file)), "UTF-8"));
				// A cache of four menus would make menuList.get(4) in initTabs throw, so it is
				// treated as no cache at all.
				if (menuList.size() >= 5) {
					return menuList;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Icons sit under the decimal hashCode of their URL, so a URL whose hashCode is -42 maps to
	 * the file "-42"; a null URL, a missing file or an undecodable file gives null.
	 */
	private Bitmap readCachedIcon(File folder, String url) {
		return url == null ? null : BitmapFactory.decodeFile(new File(folder, String.valueOf(url.hashCode())).getAbsolutePath());
	}

	/**
	 * Inflates one tab indicator; a null bitmap leaves that ImageView as the layout defines it.
	 */
	private View createTabView(String name, Bitmap icon, Bitmap selectedIcon) {
		View view = getLayoutInflater().inflate(R.layout.main_tab_indicator, null);
		((TextView) view.findViewById(R.id.tv_tab_name)).setText(name);
		if (icon != null) {
			((ImageView) view.findViewById(R.id.iv_tab_icon)).setImageBitmap(icon);
		}
		if (selectedIcon != null) {
			((ImageView) view.findViewById(R.id.iv_tab_icon_selected)).setImageBitmap(selectedIcon);
		}
		return view;
	}

	/**
	 * Each of the five tabs gets either its cached MenuInfo under "menuInfo" or the default base
	 * URL and menu type from the same index of the resource arrays, so those arrays need at least
	 * five entries.
	 */
	private void initTabs(ArrayList<MenuInfo> menuList, File folder) {
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup is required before adding tabs to a TabHost found by id outside a TabActivity.
		tabHost.setup();
		MainTabPagerAdapter tabsAdapter = new MainTabPagerAdapter(this, tabHost, (ViewPager) findViewById(R.id.pager));
		String[] names = getResources().getStringArray(R.array.main_tab_names);
		String[] urls = getResources().getStringArray(R.array.main_tab_urls);
		int[] types = getResources().getIntArray(R.array.main_tab_types);
		String[] tabIds = { recommendTabId, latestTabId, channelTabId, followTabId, searchTabId };
		View[] tabViews = new View[5];
		Bundle[] arguments = new Bundle[5];
		for (int i = 0; i < 5; i++) {
			arguments[i] = new Bundle();
			// menuList here is either null or at least five long, because readCachedMenu returns
			// nothing shorter.
			if (menuList != null) {
				MenuInfo menuInfo = menuList.get(i);
				arguments[i].putParcelable("menuInfo", menuInfo);
				tabViews[i] = createTabView(menuInfo.name, readCachedIcon(folder, menuInfo.iconUrl),
						readCachedIcon(folder, menuInfo.selectedIconUrl));
			} else {
				arguments[i].putString("defaultBaseUrl", urls[i]);
				arguments[i].putInt("defaultMenuType", types[i]);
				tabViews[i] = createTabView(names[i], null, null);
			}
		}
		// the adapter switches these views on every tab change, so all are set before the first tab
		recommendIndicator = tabViews[0].findViewById(R.id.v_tab_indicator);
		latestIndicator = tabViews[1].findViewById(R.id.v_tab_indicator);
		channelIndicator = tabViews[2].findViewById(R.id.v_tab_indicator);
		followIndicator = tabViews[3].findViewById(R.id.v_tab_indicator);
		searchIndicator = tabViews[4].findViewById(R.id.v_tab_indicator);
		recommendSelectedIcon = (ImageView) tabViews[0].findViewById(R.id.iv_tab_icon_selected);
		latestSelectedIcon = (ImageView) tabViews[1].findViewById(R.id.iv_tab_icon_selected);
		channelSelectedIcon = (ImageView) tabViews[2].findViewById(R.id.iv_tab_icon_selected);
		followSelectedIcon = (ImageView) tabViews[3].findViewById(R.id.iv_tab_icon_selected);
		searchSelectedIcon = (ImageView) tabViews[4].findViewById(R.id.iv_tab_icon_selected);
		recommendTabText = (TextView) tabViews[0].findViewById(R.id.tv_tab_name);
		latestTabText = (TextView) tabViews[1].findViewById(R.id.tv_tab_name);
		channelTabText = (TextView) tabViews[2].findViewById(R.id.tv_tab_name);
		followTabText = (TextView) tabViews[3].findViewById(R.id.tv_tab_name);
		searchTabText = (TextView) tabViews[4].findViewById(R.id.tv_tab_name);
		for (int i = 0; i < 5; i++) {
			tabsAdapter.addTab(tabHost.newTabSpec(tabIds[i]).setIndicator(tabViews[i]), NewBaseFragment.class,
					arguments[i]);
		}
	}

	/**
	 * The fragment receives the whole menu list plus one icon per entry from index 5 on, so
	 * picMenuList index i pairs with menuList index i + 5; without a cache, only the resource
	 * names and URLs are passed.
	 */
	private void initSlidingMenu(ArrayList<MenuInfo> menuList, File folder) {
		Bundle arguments = new Bundle();
		if (menuList != null) {
			ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
			// With exactly five cached menus, the icon list stays empty.
			for (int i = 5; i < menuList.size(); i++) {
				// A missing icon is added as null, which keeps the positions aligned with the menu
				// list.
				icons.add(readCachedIcon(folder, menuList.get(i).iconUrl));
			}
			arguments.putParcelableArrayList("menuList", menuList);
			arguments.putParcelableArrayList("picMenuList", icons);
		}
		arguments.putStringArray("slidingMenuName", getResources().getStringArray(R.array.slidingMenuName));
		arguments.putStringArray("slidingMenuUrl", getResources().getStringArray(R.array.slidingMenuUrl));
		SlidingMenuFragment menuFragment = new SlidingMenuFragment();
		menuFragment.setArguments(arguments);
		// replace rather than add, so a recreated activity swaps out any menu fragment already in
		// menu_frame instead of stacking a second one.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
	}

	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new Dialog(this);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.dialog_exit);
			primaryLabel = (TextView) exitDialog.findViewById(R.id.tv_exit_confirm);
			secondaryLabel = (TextView) exitDialog.findViewById(R.id.tv_exit_cancel);
			int pressedColor = getResources().getColor(R.color.dialog_text_pressed);
			int normalColor = getResources().getColor(R.color.dialog_text_normal);
			primaryLabel.setOnTouchListener(new MainTabPrimaryTouchListener(this, pressedColor, normalColor));
			secondaryLabel.setOnTouchListener(new MainTabSecondaryTouchListener(this, pressedColor, normalColor));
			// Both labels send their clicks to this activity's onClick.
			primaryLabel.setOnClickListener(this);
			secondaryLabel.setOnClickListener(this);
		}
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		// exitDialog is non-null here, because only the dialog's two labels are given this
		// listener.
		exitDialog.dismiss();
		if (v == primaryLabel) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the dialog decides whether to leave; other keys keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static instance, sliding menu and colors are set before initTabs builds the tabs and
		// their adapter.
		instance = this;
		// The SlidingMenu wraps the inflated main layout, and menu_frame is the container that
		// initSlidingMenu later fills.
		slidingMenu = new SlidingMenu(this, getLayoutInflater().inflate(R.layout.activity_main, null), R.id.menu_frame);
		selectedTextColor = getResources().getColor(R.color.main_tab_text_selected);
		normalTextColor = getResources().getColor(R.color.main_tab_text_normal);

		// The menu and its icons are read synchronously on the UI thread, before any tab exists.
		File folder = getCacheFolder(this, "privetix/MenuCache");
		ArrayList<MenuInfo> menuList = readCachedMenu(folder);
		initTabs(menuList, folder);
		initSlidingMenu(menuList, folder);
		// Added only on a fresh start, because after recreation the fragment manager restores the
		// tagged update-check fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(new UpdateCheckFragment(), "updateCheck").commit();
		}
		// the fetched menu list is cached for the next start
		HttpHelper.fetchAsync(MENU_URL, null, new MenuCacheResponseHandler(this));
	}

	/**
	 * Every pause logs and notifies both trackers, mirroring onResume so their calls stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("MainActivity", "onPause");
		SessionTracker.onPause(this);
		UsageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("MainActivity", "onResume");
		SessionTracker.onResume(this);
		UsageTracker.onResume(this);
	}
}
