package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.stub.ApiServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	private static final String TOP = "http://api.example/api/top.php?key=YOUR_API_KEY&gameId=";

	private static void loaded(final ChannelActivity ch) throws Exception {
		AppDriver.idleUntil("the channel's answer", () -> ch.loadState == 4);
	}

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
		menu.performItemClick(null, 3, 3);
		ChannelActivity ch = AppDriver.startNext(main, ChannelActivity.class);
		loaded(ch);
		// 精彩集锦（类型3）：焦点图、游戏名，不显示作者
		assertEquals(Arrays.asList("火线突击 刀战搞笑集锦", "火线突击 爆破赛事集锦"), AppDriver.texts(ch, R.id.tv_title).subList(0, 2));
		assertEquals(2, ((ViewPager) ch.findViewById(R.id.top_focus_pager)).getChildCount());
		assertEquals("火线突击 爆破赛事集锦", ((TextView) ch.findViewById(R.id.tv_focus_title)).getText().toString());
		assertEquals("火线突击", AppDriver.texts(ch, R.id.tv_game).get(0));
		assertTrue(AppDriver.texts(ch, R.id.tv_author).isEmpty());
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
		assertNull(ch.findViewById(R.id.top_focus_pager));
		assertEquals("阿飞解说", AppDriver.texts(ch, R.id.tv_author).get(0));
		assertTrue(AppDriver.texts(ch, R.id.tv_game).isEmpty());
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
		assertEquals(6, ch.itemStore.size());
		// 失败之后仍能再拉
		AppDriver.pull(ch.pullGridView, false);
		assertEquals(0, ch.loadState);
		loaded(ch);
	}
}
