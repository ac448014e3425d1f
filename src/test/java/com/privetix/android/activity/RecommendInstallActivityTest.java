/*
 * Tests the recommended-apps screen on a 640dp-high configuration, so all five app cards are laid
 * out at once. One test opens it from the side menu and checks each card's fields, the header
 * banner, and that the icons are replaced by 64-pixel server images. The others drive a failed
 * load into a retry, and repeat pull-downs before a raw answer whose banner replaces the old one.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A 640dp-high phone: all five app cards are on screen.
@Config(qualifiers = "h640dp")
public class RecommendInstallActivityTest {

	private static void awaitApps(RecommendInstallActivity r) throws Exception {
		// Waits for exactly five visible names, then checks their order.
		AppDriver.idleUntil("apps", () -> AppDriver.texts(r, R.id.tv_app_name).size() == 5);
		assertEquals(Arrays.asList("地城助手", "战场盒子", "火线宝典", "游戏语音", "录屏大师"), AppDriver.texts(r, R.id.tv_app_name));
	}

	@Test
	public void sideMenuRowShowsRecommendedApps() throws Exception {
		MainActivity main = AppDriver.startApp();
		main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
				.findViewById(R.id.rl_recommend_install).performClick();
		RecommendInstallActivity r = AppDriver.startNext(main, RecommendInstallActivity.class);
		awaitApps(r);
		assertEquals(Arrays.asList("游戏工具", "游戏工具", "游戏攻略", "社交通讯", "视频工具"), AppDriver.texts(r, R.id.tv_app_sort));
		assertEquals(Arrays.asList("12.5M", "18.2M", "9.8M", "25.0M", "6.3M"), AppDriver.texts(r, R.id.tv_app_size));
		assertEquals("开黑必备，低延迟组队语音。", AppDriver.texts(r, R.id.tv_introduction).get(3));
		assertEquals(Arrays.asList("下载", "下载", "下载", "下载", "下载"), AppDriver.texts(r, R.id.btn_download));
		// 焦点图是网格的头
		assertEquals(Arrays.asList("开黑必备：游戏语音"), AppDriver.texts(r, R.id.tv_focus_title));
		// 图标换成服务器的图（64像素宽，默认图标48）
		ViewGroup grid = ((PullToRefreshStaggeredGridView) r.findViewById(R.id.ptr_staggeredgridview_apps)).getRefreshableView();
		// A card counts once its logo's intrinsic width is 64, the server image, rather than the
		// default 48; all five must switch.
		AppDriver.idleUntil("icons", () -> {
			int n = 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView icon = grid.getChildAt(i).findViewById(R.id.iv_app_logo);
				n += icon != null && icon.getDrawable().getIntrinsicWidth() == 64 ? 1 : 0;
			}
			return n == 5;
		});
		r.getWindow().getDecorView().findViewById(R.id.ibtn_back).performClick();
		assertTrue(r.isFinishing());
	}

	@Test
	public void retryAfterFailedLoad() throws Exception {
		ApiServer.start();
		RecommendInstallActivity r = Robolectric.buildActivity(RecommendInstallActivity.class).setup().get();
		awaitApps(r);
		// Calls the failure path of the load listener directly, so the error view shows and the
		// grid hides without any real network fault.
		r.loadListener.onFailure(new IOException("network down"), null);
		View error = r.findViewById(R.id.network_load_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.ptr_staggeredgridview_apps).getVisibility());
		error.findViewById(R.id.btn_retry).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.network_loading).getVisibility());
		awaitApps(r);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void everyPullReloadsAndNewBannersReplaceTheOld() throws Exception {
		ApiServer.start();
		RecommendInstallActivity r = Robolectric.buildActivity(RecommendInstallActivity.class).setup().get();
		awaitApps(r);
		for (int i = 0; i < 2; i++) {
			// dataHolder is cleared first, so each pull down has to load the five apps back.
			r.dataHolder.clear();
			AppDriver.pull(r.listView, true);
			awaitApps(r);
		}
		// A hand-written answer with one app and one banner. Afterwards the screen must show only
		// these, so the old banners and cards are replaced.
		r.loadListener.onSuccess(200, null, "{\"apps\":[{\"name\":\"新应用\",\"packageName\":\"com.example.newapp\","
				+ "\"downloadUrl\":\"http://www.videosite.example/download/newapp.apk\"}],"
				+ "\"focus\":[{\"title\":\"新焦点\",\"type\":\"1\"}]}");
		AppDriver.idleUntil("the new banner", () -> AppDriver.texts(r, R.id.tv_focus_title).equals(Arrays.asList("新焦点")));
		assertEquals(Arrays.asList("新应用"), AppDriver.texts(r, R.id.tv_app_name));
	}
}
