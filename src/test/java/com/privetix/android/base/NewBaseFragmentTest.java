/*
 * Tests of the main screen's tab fragments. They cover reloading the first page by the refresh
 * button and by pull-down, adding a page by pull-up, and the toast on the second tab where pull-up
 * loads nothing. They also cover the error panel and retry after a failed first load, unreadable
 * or empty answers, and banner paging after a tab's view is rebuilt. The tests read and set the
 * fragment's fields (loadState, videoList, refreshView, requester, responseHandler) directly.
 * Values of loadState seen here: 1 just after a refresh starts, 0 just after a pull-up starts, 4
 * once a load has ended; 3 is set before forcing a first load.
 */
package com.privetix.android.base;

import static com.privetix.android.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewBaseFragmentTest {

	private static NewBaseFragment tab(MainActivity main, int index) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the result
		// is null if that page was never created.
		return (NewBaseFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	@Test
	public void refreshButtonAndPullDownReloadTheFirstPage() throws Exception {
		MainActivity main = AppDriver.startApp();
		final NewBaseFragment tab = tab(main, 0);
		main.getWindow().getDecorView().findViewById(R.id.ibtn_refresh).performClick();
		// The state changes synchronously on the click, before any answer arrives.
		assertEquals(1, tab.loadState);
		idleUntil("the refresh", () -> tab.loadState == 4);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		// One page from the stub holds 6 videos, and a refresh replaces the list rather than
		// adding to it.
		assertEquals(6, tab.videoList.size());

		// Clears the earlier "刷新成功" toast so the next check sees only the pull-down's own toast.
		ShadowToast.reset();
		// true is a pull down, false a pull up.
		AppDriver.pull(tab.refreshView, true);
		assertEquals(1, tab.loadState);
		idleUntil("the pull down", () -> tab.loadState == 4);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, tab.videoList.size());
	}

	@Test
	public void pullUpAddsTheNextPageExceptOnMenuTypeOne() throws Exception {
		MainActivity main = AppDriver.startApp();
		final NewBaseFragment tab = tab(main, 0);
		AppDriver.pull(tab.refreshView, false);
		assertEquals(0, tab.loadState);
		idleUntil("the next page", () -> tab.loadState == 4);
		// Pull-up appends the next page: 6 + 6 = 12.
		assertEquals(12, tab.videoList.size());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		final NewBaseFragment latest = tab(main, 1);
		idleUntil("the second tab's videos", () -> latest.videoList.size() == 6 && latest.loadState == 4);
		// On this tab pull-up only shows the toast: no load starts, loadState stays 4 and the list
		// keeps 6 videos.
		AppDriver.pull(latest.refreshView, false);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(4, latest.loadState);
		assertEquals(6, latest.videoList.size());
	}

	@Test
	public void retryAfterAFailedFirstLoadLoadsAgain() throws Exception {
		MainActivity main = AppDriver.startApp();
		final NewBaseFragment tab = tab(main, 0);
		// Kept so the working URL can be restored before the retry.
		String url = tab.baseUrl;
		// the network fails this first load
		tab.requester.setUrl("http://api.example/api/missing.php?");
		tab.loadState = 3;
		tab.updateLoadingState(true);
		tab.requester.loadFirstPage();
		final View error = tab.getView().findViewById(R.id.network_load_error);
		idleUntil("the error panel", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.refreshView.getVisibility());

		// Restored before the retry so the retry can succeed.
		tab.requester.setUrl(url);
		error.findViewById(R.id.btn_retry).performClick();
		idleUntil("the grid", () -> tab.refreshView.getVisibility() == View.VISIBLE && tab.loadState == 4);
		assertEquals(View.GONE, error.getVisibility());
		assertTrue(tab.videoList.size() > 0);
	}

	@Test
	public void unreadableOrEmptyFirstAnswerShowsTheErrorPanel() throws Exception {
		MainActivity main = AppDriver.startApp();
		NewBaseFragment tab = tab(main, 0);
		View error = tab.getView().findViewById(R.id.network_load_error);
		// An HTML body and an empty body, each passed as a 200 answer with null headers; both must
		// end the loading view and show the error panel.
		for (String answer : new String[] { "<html>维护中</html>", "" }) {
			tab.loadState = 3;
			tab.updateLoadingState(true);
			tab.responseHandler.onSuccess(200, null, answer);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertEquals(View.GONE, tab.getView().findViewById(R.id.network_loading).getVisibility());
		}
	}

	@Test
	public void bannersOfARecreatedTabKeepPaging() throws Exception {
		MainActivity main = AppDriver.startApp();
		ViewPager tabs = (ViewPager) main.findViewById(R.id.pager);
		// 切到两页之外，第一页的视图被销毁；切回来时重建
		tabs.setCurrentItem(2, false);
		idleUntil("the first tab's view destroyed", () -> tab(main, 0).getView() == null);
		tabs.setCurrentItem(0, false);
		idleUntil("the first tab's view", () -> tab(main, 0).getView() != null);
		ViewPager banners = (ViewPager) tab(main, 0).getView().findViewById(R.id.top_focus_pager);
		// The rebuilt banner starts at page 0 and its timer still advances, so paging survives the
		// rebuild.
		assertEquals(0, banners.getCurrentItem());
		idleUntil("the timer's page", () -> banners.getCurrentItem() == 1);
	}
}
