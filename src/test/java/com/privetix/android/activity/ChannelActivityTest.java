/*
 * Exercises the channel screen, which lists videos for a game or a menu entry, against the stub
 * server. The tests open it from the side menu and from a video's game label and check which
 * columns and banners each kind shows. They also walk paging and refresh, force failures by
 * repointing its loader, feed raw answers straight into its load listener, and check that
 * destroying it stops its timers. Every wait polls loadState until it reaches 4.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.entity.MenuInfo;
import com.privetix.stub.ApiServer;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	/**
	 * Top-list query for one game; each test appends a game id.
	 */
	private static final String TOP = "http://api.example/api/top.php?key=YOUR_API_KEY&gameId=";

	private static void loaded(final ChannelActivity ch) throws Exception {
		AppDriver.idleUntil("the channel's answer", () -> ch.loadState == 4);
	}

	/**
	 * Same check as in the author test: the loadState the pull sets at once, then the toast once
	 * the load ends.
	 */
	private static void pull(ChannelActivity ch, boolean down, int toast) throws Exception {
		AppDriver.pull(ch.pullGridView, down);
		assertEquals(down ? 1 : 0, ch.loadState);
		loaded(ch);
		assertEquals(ch.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fromSideMenuShowsVideosAndBanners() throws Exception {
		MainActivity main = AppDriver.startApp();
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// Position 3 of the default text menu is the 精彩集锦 entry of type 3, a channel that has
		// banners.
		menu.performItemClick(null, 3, 3);
		ChannelActivity ch = AppDriver.startNext(main, ChannelActivity.class);
		loaded(ch);
		// 精彩集锦（类型3）：焦点图、游戏名，不显示作者
		assertEquals(Arrays.asList("火线突击 刀战搞笑集锦", "火线突击 爆破赛事集锦"), AppDriver.texts(ch, R.id.tv_title).subList(0, 2));
		// The pager holds 2 banner pages, and the caption shows the current page's title.
		assertEquals(2, ((ViewPager) ch.findViewById(R.id.top_focus_pager)).getChildCount());
		assertEquals("火线突击 爆破赛事集锦", ((TextView) ch.findViewById(R.id.tv_focus_title)).getText().toString());
		assertEquals("火线突击", AppDriver.texts(ch, R.id.tv_game).get(0));
		assertTrue(AppDriver.texts(ch, R.id.tv_author).isEmpty());
		// The channel's own title is also a tv_title and comes last in view order.
		assertEquals("精彩集锦", AppDriver.texts(ch, R.id.tv_title).get(AppDriver.texts(ch, R.id.tv_title).size() - 1));
	}

	@Test
	public void fromGameLabelPagesRefreshesAndSearches() throws Exception {
		MainActivity main = AppDriver.startApp();
		main.findViewById(R.id.tv_game).performClick();
		ChannelActivity ch = AppDriver.startNext(main, ChannelActivity.class);
		loaded(ch);
		// 英雄战场的视频，没有焦点图；显示作者，不显示游戏名
		assertEquals(Arrays.asList("英雄战场 极限反杀集锦", "英雄战场 辅助入门攻略"), AppDriver.texts(ch, R.id.tv_title).subList(0, 2));
		assertEquals("英雄战场", AppDriver.texts(ch, R.id.tv_title).get(AppDriver.texts(ch, R.id.tv_title).size() - 1));
		// A game channel builds no banner pager at all, so the view is absent rather than hidden.
		assertNull(ch.findViewById(R.id.top_focus_pager));
		assertEquals("阿飞解说", AppDriver.texts(ch, R.id.tv_author).get(0));
		assertTrue(AppDriver.texts(ch, R.id.tv_game).isEmpty());
		// Paging trace: 6 videos first, and a pull up adds 2 for a total of 8. The next pull up
		// adds none and shows the no-more toast, and a pull down reloads the first 6.
		assertEquals(6, ch.itemStore.size());
		AppDriver.pull(ch.pullGridView, false);
		loaded(ch);
		assertEquals(8, ch.itemStore.size());
		pull(ch, false, R.string.loading_no_more_data);
		assertEquals(8, ch.itemStore.size());
		pull(ch, true, R.string.refresh_success);
		assertEquals(6, ch.itemStore.size());
		ShadowToast.reset();
		ch.findViewById(R.id.ibtn_refresh).performClick();
		loaded(ch);
		assertEquals(ch.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast());
		ch.findViewById(R.id.ibtn_search).performClick();
		assertEquals(SearchKeyWordActivity.class.getName(), shadowOf(ch).getNextStartedActivity().getComponent().getClassName());
		ch.findViewById(R.id.ibtn_back).performClick();
		assertTrue(ch.isFinishing());
	}

	@Test
	public void failedLoadsShowErrorViewOrToast() throws Exception {
		ApiServer.start();
		// 服务器上没有视频的游戏
		Intent intent = new Intent().putExtra("gameId", "104").putExtra("title", "新游戏");
		ChannelActivity ch = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		View error = ch.findViewById(R.id.network_load_error);
		loaded(ch);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The loader is repointed for each step: an address that leaves the error view, then a
		// game with videos, then the empty game and that address again during refreshes.
		ch.loader.setUrl("http://api.example/api/none.php");
		ch.findViewById(R.id.btn_retry).performClick();
		assertEquals(View.VISIBLE, ch.findViewById(R.id.network_loading).getVisibility());
		loaded(ch);
		assertEquals(View.VISIBLE, error.getVisibility());
		ch.loader.setUrl(TOP + "102");
		ch.findViewById(R.id.btn_retry).performClick();
		loaded(ch);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, ch.pullGridView.getVisibility());
		assertEquals(6, ch.itemStore.size());
		ch.loader.setUrl(TOP + "104");
		pull(ch, true, R.string.refresh_fail);
		ch.loader.setUrl("http://api.example/api/none.php");
		pull(ch, true, R.string.netword_error);
		// Both failed refreshes keep the 6 items already loaded.
		assertEquals(6, ch.itemStore.size());
		// 失败之后仍能再拉
		AppDriver.pull(ch.pullGridView, false);
		assertEquals(0, ch.loadState);
		loaded(ch);
	}

	@Test
	public void unreadableFirstAnswerShowsErrorViewAndAnHourAwayDoesNotCrash() throws Exception {
		ApiServer.start();
		// 服务器上没有视频的游戏：首次加载没有结果，也就没有适配器
		Intent intent = new Intent().putExtra("gameId", "104").putExtra("title", "新游戏");
		ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
		ChannelActivity ch = controller.get();
		loaded(ch);
		View error = ch.findViewById(R.id.network_load_error);
		for (String answer : new String[] { "<html>维护中</html>", "" }) {
			// Each fake answer starts from the same point: loadState 3 with the loading view
			// shown.
			ch.loadState = 3;
			ch.setLoadingState(true);
			// Both an HTML page and an empty body must leave the error view up and the loading
			// view hidden.
			ch.loadListener.onSuccess(200, null, answer);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertEquals(View.GONE, ch.findViewById(R.id.network_loading).getVisibility());
		}
		// 离开一小时后回到这个画面
		controller.pause().stop();
		// The reset task is run at once while the activity is stopped, and the activity is then
		// brought back. With no adapter ever made, the error view must still show.
		new ChannelResetTask(ch).run();
		controller.restart().resume();
		assertEquals(View.VISIBLE, error.getVisibility());
	}

	@Test
	public void closingTheChannelStopsItsTimers() throws Exception {
		ApiServer.start();
		MenuInfo menu = new MenuInfo();
		// A paged list address; %d takes the page number.
		menu.url = "http://api.example/api/list.php?key=YOUR_API_KEY&menuid=7&page=%d";
		menu.title = "精彩集锦";
		menu.type = "3";
		ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("menuInfo", menu)).setup();
		ChannelActivity ch = controller.get();
		loaded(ch);
		ViewPager banners = (ViewPager) ch.findViewById(R.id.top_focus_pager);
		// Reaching page 1 proves the banner timer was running before the activity is destroyed.
		AppDriver.idleUntil("the timer's page", () -> banners.getCurrentItem() == 1);
		controller.pause().stop().destroy();
		// 离开时排下的一小时重置已取消
		Timer reset = ReflectionHelpers.getField(ch, "timer");
		// A cancelled java.util.Timer throws IllegalStateException on schedule, which shows the
		// field's timer was cancelled.
		assertThrows(IllegalStateException.class, () -> reset.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
		// 焦点图不再翻页
		Thread.sleep(4500);
		// After 4.5 seconds the main looper runs anything pending; the banner must still be on
		// page 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banners.getCurrentItem());
	}
}
