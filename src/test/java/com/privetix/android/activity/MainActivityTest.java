/*
 * Covers the splash and main screens, with the stub server started before each test. The tests
 * check the splash timer and touch, and page and tab switching through the static tab views. They
 * also check the default tabs and text menu before the menu cache exists and the fetched ones
 * after it, the side menu's entries, the back-key dialog, and that the update check logs once
 * across recreation. Checks on the same activity read its started-intent queue in order, so each
 * read takes the intent its own click queued.
 */
package com.privetix.android.activity;

import static android.os.Looper.getMainLooper;
import static com.privetix.android.AppDriver.idleUntil;
import static com.privetix.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.entity.MenuInfo;
import com.privetix.stub.ApiServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void startServer() {
		ApiServer.start();
	}

	/**
	 * Pops the next started intent and returns its target class name; if nothing was started, the
	 * null intent makes this throw.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static ListFragment menu(MainActivity main) {
		return (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	private static void waitForMenuCache(MainActivity main) throws Exception {
		// folder.list() gives null while the folder is missing, so the wait checks for that before
		// counting files.
		final File folder = MainActivity.getCacheFolder(main, "privetix/MenuCache");
		// menu.json and three icons for each of the nine menus
		idleUntil("the menu cache", () -> folder.list() != null && folder.list().length == 28);
	}

	@Test
	public void splashOpensTheMainScreenOnceAfterThreeSecondsOrAtOnceOnATouch() {
		PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		// At 2900 ms nothing has started; the next 100 ms reaches the 3-second mark and opens the
		// main screen.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), started(splash));
		assertTrue(splash.isFinishing());
		// The splash stores versionCode 1 in the preferences named after the package.
		assertEquals(1, splash.getSharedPreferences(splash.getPackageName(), 0).getInt("versionCode", 0));

		PrivetixSplashActivity touched = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		// A down and an up on the pager open the main screen at once. Idling 3 more seconds then
		// shows the timer starts nothing a second time.
		touched.findViewById(R.id.viewPager).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touched.findViewById(R.id.viewPager).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(MainActivity.class.getName(), started(touched));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(touched).getNextStartedActivity());

		// 3秒内按返回键离开：之后不再打开主界面
		ActivityController<PrivetixSplashActivity> left = Robolectric.buildActivity(PrivetixSplashActivity.class).setup();
		left.get().onBackPressed();
		// Leaving with back and destroying the activity must cancel the pending open, checked by
		// idling past 3 seconds.
		left.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void firstTabShowsVideosAndBannersAndATabSwitchesItsLookAndLoads() throws Exception {
		MainActivity main = AppDriver.startApp();
		assertEquals("游戏资讯：本周新版本前瞻", texts(main, R.id.tv_focus_title).get(0));
		assertEquals("英雄战场 五杀集锦 第三期", texts(main, R.id.tv_title).get(0));

		// a swipe to the fourth page, then a tap on the first tab (Robolectric's TabHost keeps no tab views)
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, MainActivity.followIndicator.getVisibility());
		assertEquals(View.GONE, MainActivity.recommendIndicator.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.followSelectedIcon.getVisibility());
		assertEquals(View.GONE, MainActivity.recommendSelectedIcon.getVisibility());
		assertEquals(MainActivity.selectedTextColor, MainActivity.followTabText.getCurrentTextColor());
		assertEquals(MainActivity.normalTextColor, MainActivity.recommendTabText.getCurrentTextColor());
		// Pager fragments are tagged android:switcher:<pager id>:<position>, which is how the
		// fourth page is found.
		final View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
		idleUntil("the fourth tab's videos", () -> texts(tab, R.id.tv_title).size() > 0);
		// Every title on that page must start with 英雄战场, showing the tab loaded its own list.
		for (String title : texts(tab, R.id.tv_title)) {
			assertTrue(title, title.startsWith("英雄战场"));
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		assertEquals(View.VISIBLE, MainActivity.recommendIndicator.getVisibility());
		assertEquals(View.GONE, MainActivity.followIndicator.getVisibility());
		assertEquals(MainActivity.selectedTextColor, MainActivity.recommendTabText.getCurrentTextColor());
	}

	@Test
	public void withoutCacheDefaultTabsAndTextMenuThenTheFetchedMenusAndIcons() throws Exception {
		MainActivity first = AppDriver.startApp();
		// Before the cache exists, the screen shows the default tab names and the four-entry text
		// menu.
		assertEquals(Arrays.asList("精选", "最新", "格斗", "战场", "火线"), texts(first, R.id.tv_tab_name));
		assertEquals(Arrays.asList("地城格斗", "英雄战场", "火线突击", "精彩集锦"), texts(menu(first).getView(), R.id.tv_menu_name));
		waitForMenuCache(first);

		// A second activity reads the cached menus, so its tabs and menu show the fetched names.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("推荐", "最新", "地城格斗", "英雄战场", "火线突击"), texts(second, R.id.tv_tab_name));
		assertEquals(Arrays.asList("热门排行", "精彩集锦", "精品推荐", "游戏资讯"), texts(menu(second).getView(), R.id.tv_menu_name));
		ImageView icon = (ImageView) menu(second).getListView().getChildAt(0).findViewById(R.id.iv_menu_icon);
		// The first row's icon must be a bitmap drawable with a bitmap behind it.
		assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	@Test
	public void moreButtonOpensTheSideMenuWhoseEntriesOpenTheirScreens() throws Exception {
		MainActivity main = AppDriver.startApp();
		main.getWindow().getDecorView().findViewById(R.id.ibtn_more).performClick();
		// The drawer slides while drawing, so it only counts as showing after render's two draws.
		AppDriver.render(main);
		assertTrue(MainActivity.slidingMenu.isMenuShowing());
		ListView textMenu = menu(main).getListView();
		// Row 3 of the text menu starts the channel with its MenuInfo: type 3, the 精彩集锦 title and
		// a menuid 7 address.
		textMenu.performItemClick(textMenu.getChildAt(3), 3, 3);
		Intent channel = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		MenuInfo menuInfo = channel.getParcelableExtra("menuInfo");
		assertEquals("3", menuInfo.type);
		assertEquals("精彩集锦", menuInfo.title);
		assertTrue(menuInfo.url.contains("menuid=7&"));
		menu(main).getView().findViewById(R.id.rl_bottom).performClick();
		assertEquals(AboutActivity.class.getName(), started(main));
		menu(main).getView().findViewById(R.id.rl_recommend_install).performClick();
		assertEquals(RecommendInstallActivity.class.getName(), started(main));

		waitForMenuCache(main);
		// With the cache written, a new activity shows the picture menu. Its rows 0, 2 and 3 open
		// a channel, the recommended apps and a web page.
		MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView picMenu = menu(cached).getListView();
		picMenu.performItemClick(picMenu.getChildAt(0), 0, 0);
		assertEquals(ChannelActivity.class.getName(), started(cached));
		picMenu.performItemClick(picMenu.getChildAt(2), 2, 2);
		assertEquals(RecommendInstallActivity.class.getName(), started(cached));
		picMenu.performItemClick(picMenu.getChildAt(3), 3, 3);
		Intent web = shadowOf(cached).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.videosite.example/news.html", web.getDataString());
	}

	@Test
	public void backKeyAsksWhetherToLeaveAndLeavesOrStays() throws Exception {
		MainActivity main = AppDriver.startApp();
		// The back key is consumed and opens a confirm dialog instead of leaving.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		main.secondaryLabel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Touching the secondary label gives it the pressed text colour before the click.
		assertEquals(main.getResources().getColor(R.color.dialog_text_pressed), main.secondaryLabel.getCurrentTextColor());
		main.secondaryLabel.performClick();
		// The secondary label closes the dialog and the activity stays; below, the primary label
		// finishes it.
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.primaryLabel.performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateCheckRunsOnceAlsoWhenTheScreenIsRecreated() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.recreate();
		// Recreating the screen must not start a second check: exactly one log line appears under
		// the UpdateCheckFragment tag.
		assertEquals(1, ShadowLog.getLogsForTag("UpdateCheckFragment").size());
	}
}
