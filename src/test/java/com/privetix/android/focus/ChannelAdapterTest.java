/*
 * Tests of ChannelAdapter in the main screen's recommended grid. They check that a tap on a
 * video's picture or title opens the player, and a tap on its game label opens the game channel.
 * They cover banner paging by timer and by swipe with wrap-around, banner taps opening a web page,
 * channel or video by type, and click counts above 100000 shown in 万. A near-vertical drag on the
 * banner, or a tap on an unknown type, must open nothing. touch() and banners() are
 * package-visible so AppsAdapterTest reuses them.
 */
package com.privetix.android.focus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.MainActivity;
import com.privetix.android.activity.VideoPlayActivity;
import com.privetix.android.common.ObservableList;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.entity.VideoInfo;
import com.origamilabs.library.views.StaggeredGridView;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

	/**
	 * Prefix of a menu's list URL; a channel menu's URL is this plus its menu id plus "&page=%d".
	 */
	private static final String LIST = "http://api.example/api/list.php?key=YOUR_API_KEY&menuid=";

	/**
	 * Shorthand that touches at height 50.
	 */
	private static void touch(View v, int action, long time, float x) {
		touch(v, action, time, x, 50);
	}

	static void touch(View v, int action, long time, float x, float y) {
		// Down time is now and event time is now plus the offset, so the offset sets the gap
		// between events of one gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + time, action, x, y, 0));
	}

	/** Banners of the given types, each titled with its type. */
	static ArrayList banners(String... types) throws Exception {
		ArrayList focus = new ArrayList();
		for (String type : types) {
			focus.add(new FocusInfo(new JSONObject().put("title", type).put("type", type)));
		}
		return focus;
	}

	/** 等翻页动画走完，再向左滑一页 */
	private static void swipe(ViewPager pager) {
		// Waits out any page animation first, since a swipe during one may not move a full page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		float w = pager.getWidth();
		touch(pager, MotionEvent.ACTION_DOWN, 0, w - 10);
		// Ten moves, 20 ms apart, each 0.08 of the width further left: 0.8 of the width in all.
		// With a 480 px pager the finger goes from 470 to 86.
		for (int k = 1; k <= 10; k++) {
			touch(pager, MotionEvent.ACTION_MOVE, k * 20, w - 10 - k * w * 0.08f);
		}
		// The up lands where the last move ended (0.2w - 10 equals w - 10 - 0.8w), 20 ms after it.
		touch(pager, MotionEvent.ACTION_UP, 220, w * 0.2f - 10);
	}

	private static void assertPage(ViewPager pager, int page, String title) {
		// Title and indicator sit in the pager's parent, the banner header.
		View header = (View) pager.getParent();
		assertEquals(page, pager.getCurrentItem());
		assertEquals(title, ((TextView) header.findViewById(R.id.tv_focus_title)).getText().toString());
		// The indicator's position is read from its private field "current" by reflection.
		assertEquals(page, (int) ReflectionHelpers.getField(header.findViewById(R.id.focus_indicator), "current"));
	}

	@Test
	public void tappingAVideoOpensPlayerOrGameChannel() throws Exception {
		MainActivity main = AppDriver.startApp();
		// 推荐的第一个视频：英雄战场 五杀集锦 第三期
		for (int id : new int[] { R.id.rl_pic, R.id.tv_title }) {
			main.findViewById(id).performClick();
			Intent play = shadowOf(main).getNextStartedActivity();
			assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
			assertEquals("http://api.example/video/9.mp4", play.getStringExtra("flv"));
			assertEquals("英雄战场 五杀集锦 第三期", play.getStringExtra("title"));
			assertEquals("本期收录观众投稿的精彩五杀。", play.getStringExtra("videoIntroduction"));
			assertEquals("超清", play.getStringExtra("quality"));
		}
		// The game label opens the channel for that game by id and title.
		main.findViewById(R.id.tv_game).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("102", game.getStringExtra("gameId"));
		assertEquals("英雄战场", game.getStringExtra("title"));
	}

	@Test
	public void bannersPageByTimerAndSwipe() throws Exception {
		MainActivity main = AppDriver.startApp();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.top_focus_pager);
		// Four banner pages, and all four are child views of the pager.
		assertEquals(4, pager.getChildCount());
		assertPage(pager, 0, "游戏资讯：本周新版本前瞻");
		AppDriver.idleUntil("the timer's page", () -> pager.getCurrentItem() == 1);
		assertPage(pager, 1, "英雄战场专区");
		swipe(pager);
		assertPage(pager, 2, "本周最佳：英雄战场 五杀集锦");
		swipe(pager);
		assertPage(pager, 3, "精彩集锦合辑");
		// 最后一页之后回到第一页
		AppDriver.idleUntil("the timer's wrap", () -> pager.getCurrentItem() == 0);
		assertPage(pager, 0, "游戏资讯：本周新版本前瞻");
	}

	@Test
	public void bannerTapOpensTargetByType() throws Exception {
		MainActivity main = AppDriver.startApp();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.top_focus_pager);
		// 定时器刚翻过页，之后4秒内不会再改当前页
		AppDriver.idleUntil("the timer's page", () -> pager.getCurrentItem() == 1);
		// Each banner is brought up by setCurrentItem, then tapped with a 2 px, 50 ms gesture.
		Intent[] opened = new Intent[4];
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			touch(pager, MotionEvent.ACTION_DOWN, 0, 20);
			touch(pager, MotionEvent.ACTION_UP, 50, 22);
			opened[i] = shadowOf(main).getNextStartedActivity();
		}
		// Banner 0 opens a web URL, banner 2 opens the player, banners 1 and 3 open
		// ChannelActivity.
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		assertEquals("http://www.videosite.example/news.html", opened[0].getDataString());
		assertEquals(VideoPlayActivity.class.getName(), opened[2].getComponent().getClassName());
		assertEquals("http://api.example/video/9.mp4", opened[2].getStringExtra("flv"));
		assertEquals("英雄战场 五杀集锦 第三期", opened[2].getStringExtra("title"));
		// Rows by banner index: menu title, menu type and menu id; empty rows are for banners that
		// open no channel. For banner 1 the URL is LIST + "4" + "&page=%d".
		String[][] menus = { {}, { "英雄战场专区", "2", "4" }, {}, { "精彩集锦合辑", "3", "7" } };
		for (int i : new int[] { 1, 3 }) {
			assertEquals(ChannelActivity.class.getName(), opened[i].getComponent().getClassName());
			MenuInfo menu = opened[i].getParcelableExtra("menuInfo");
			assertEquals(menus[i][0], menu.title);
			assertEquals(menus[i][1], menu.type);
			assertEquals(LIST + menus[i][2] + "&page=%d", menu.url);
		}
	}

	@Test
	public void clickCountsOver100000ShowIn万() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ObservableList videos = new ObservableList();
		// Boundary cases: 356721 shows "35.7万" and 120000 shows "12万" with no ".0". 100001 shows
		// "10万" because the extra 1 disappears at one decimal. 100000 itself is left as is, so
		// only counts above 100000 are shortened.
		String[] counts = { "356721", "120000", "100001", "100000", "99999" };
		for (String count : counts) {
			videos.add(new VideoInfo(new JSONObject().put("clickCount", count)));
		}
		// No banners here, and null for the last argument.
		ChannelAdapter adapter = new ChannelAdapter(activity, videos, null, null);
		String[] shown = new String[counts.length];
		for (int i = 0; i < counts.length; i++) {
			View item = adapter.getView(i, null, new FrameLayout(activity));
			shown[i] = ((TextView) item.findViewById(R.id.tv_click)).getText().toString();
		}
		assertArrayEquals(new String[] { "35.7万", "12万", "10万", "100000", "99999" }, shown);
	}

	@Test
	public void bannerDraggedUpOrOfAnUnknownTypeOpensNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChannelAdapter adapter = new ChannelAdapter(activity, new ObservableList(), banners("1", "9", "x"), null);
		// Position 0 is the banner header; a StaggeredGridView parent matches the grid it sits in
		// on screen.
		ViewPager pager = (ViewPager) adapter.getView(0, null, new StaggeredGridView(activity)).findViewById(R.id.top_focus_pager);
		// 几乎竖直地向上拖：留给网格滚动，松手也不算点击
		touch(pager, MotionEvent.ACTION_DOWN, 0, 100, 100);
		touch(pager, MotionEvent.ACTION_MOVE, 20, 103, 40);
		assertFalse(shadowOf((ViewGroup) pager.getParent()).getDisallowInterceptTouchEvent());
		touch(pager, MotionEvent.ACTION_UP, 40, 103, 40);
		// 点一下未知类型的焦点图
		for (int i = 1; i < 3; i++) {
			// Banners 1 and 2 have types "9" and "x"; a tap on either opens nothing.
			adapter.focusIndex = i;
			touch(pager, MotionEvent.ACTION_DOWN, 0, 100, 100);
			touch(pager, MotionEvent.ACTION_UP, 20, 101, 100);
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Stops the banner timer of this adapter, which no screen lifecycle would stop.
		adapter.stopFocusTimer();
	}
}
