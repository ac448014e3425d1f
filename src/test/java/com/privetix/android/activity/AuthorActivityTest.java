/*
 * Drives the author screen against the stub server. One test reaches it from a channel's author
 * row and checks the columns, paging, pull-to-refresh, and the refresh, search and back buttons.
 * The other starts it for an author with no videos and walks through error views, retries and
 * failed refreshes by repointing its loader. Every wait polls the activity's state field through
 * AppDriver.idleUntil.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class AuthorActivityTest {

	/**
	 * Author list query; the tests append an author id to choose whose videos the loader fetches.
	 */
	private static final String AUTHOR = "http://api.example/api/author.php?key=YOUR_API_KEY&bid=";

	private static void loaded(final AuthorActivity author) throws Exception {
		// State 4 is the value both tests wait for after every load, whatever the outcome.
		AppDriver.idleUntil("the author's videos", () -> author.state == 4);
	}

	/**
	 * The state is checked right after the gesture, before any waiting: 1 for a pull down, 0 for a
	 * pull up. This proves the pull started a load, and the toast shown afterwards tells which
	 * result was reached.
	 */
	private static void pull(AuthorActivity author, boolean down, int toast) throws Exception {
		AppDriver.pull(author.refreshView, down);
		assertEquals(down ? 1 : 0, author.state);
		loaded(author);
		assertEquals(author.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fromAuthorRowPagesRefreshesAndSearches() throws Exception {
		MainActivity main = AppDriver.startApp();
		main.findViewById(R.id.tv_game).performClick();
		ChannelActivity game = AppDriver.startNext(main, ChannelActivity.class);
		AppDriver.idleUntil("the game's videos", () -> game.loadState == 4);
		// 第一个视频（英雄战场 极限反杀集锦）的作者
		game.findViewById(R.id.rl_author).performClick();
		Intent intent = shadowOf(game).peekNextStartedActivity();
		// peek leaves the intent queued, so startNext can still consume it.
		assertEquals("201", intent.getStringExtra("bid"));
		AuthorActivity author = AppDriver.startNext(game, AuthorActivity.class);
		loaded(author);
		// 阿飞解说的视频：显示游戏名，不显示作者
		assertEquals(Arrays.asList("火线突击 刀战搞笑集锦", "火线突击 狙击高手第一视角解说"), AppDriver.texts(author, R.id.tv_title).subList(0, 2));
		assertTrue(AppDriver.texts(author, R.id.tv_title).contains("阿飞解说"));
		assertEquals("火线突击", AppDriver.texts(author, R.id.tv_game).get(0));
		assertTrue(AppDriver.texts(author, R.id.tv_author).isEmpty());
		// Paging trace: the first page holds 6 videos and a pull up adds 4, making 10. Another
		// pull up finds nothing more and keeps 10, and a pull down reloads back to the first 6.
		assertEquals(6, author.videoSource.size());
		AppDriver.pull(author.refreshView, false);
		loaded(author);
		assertEquals(10, author.videoSource.size());
		pull(author, false, R.string.loading_no_more_data);
		assertEquals(10, author.videoSource.size());
		pull(author, true, R.string.refresh_success);
		assertEquals(6, author.videoSource.size());
		// The toast is reset so the one checked next can only come from the refresh button.
		ShadowToast.reset();
		author.findViewById(R.id.ibtn_refresh).performClick();
		loaded(author);
		assertEquals(author.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast());
		author.findViewById(R.id.ibtn_search).performClick();
		assertEquals(SearchKeyWordActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
		author.findViewById(R.id.ibtn_back).performClick();
		assertTrue(author.isFinishing());
	}

	@Test
	public void failedLoadsShowErrorViewOrToast() throws Exception {
		ApiServer.start();
		// 服务器上没有视频的作者
		Intent intent = new Intent().putExtra("bid", "299").putExtra("title", "新作者");
		AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
		View error = author.findViewById(R.id.network_load_error);
		loaded(author);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Repointing the loader lets the test pick each outcome; this address makes the retry end
		// on the error view again.
		author.videoLoader.setUrl("http://api.example/api/none.php");
		author.findViewById(R.id.btn_retry).performClick();
		assertEquals(View.VISIBLE, author.findViewById(R.id.network_loading).getVisibility());
		loaded(author);
		assertEquals(View.VISIBLE, error.getVisibility());
		author.videoLoader.setUrl(AUTHOR + "204");
		author.findViewById(R.id.btn_retry).performClick();
		loaded(author);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, author.refreshView.getVisibility());
		assertEquals(3, author.videoSource.size());
		author.videoLoader.setUrl(AUTHOR + "299");
		// An author with no videos turns a refresh into refresh_fail, and the other address gives
		// netword_error. Neither clears the 3 videos already shown.
		pull(author, true, R.string.refresh_fail);
		author.videoLoader.setUrl("http://api.example/api/none.php");
		pull(author, true, R.string.netword_error);
		assertEquals(3, author.videoSource.size());
		// 失败之后仍能再拉
		AppDriver.pull(author.refreshView, false);
		assertEquals(0, author.state);
		loaded(author);
	}
}
