/*
 * Tests of the recommended-apps grid of RecommendInstallActivity. The first test checks that each
 * card's download button follows its app's state: installed, not downloaded, download queued or
 * running, or downloaded. It also checks that a tap acts on that state through DownloadManager,
 * the package manager or an install intent. Download ids are read back from the "APK_DOWNLOAD_IDS"
 * preferences, keyed by URL, and states are re-read on resume, which texts() triggers. The second
 * test covers the banner header: it opens only on a tap on a known type, and its timer stops with
 * the screen.
 */
package com.privetix.android.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.RecommendInstallActivity;
import com.privetix.android.common.ObservableList;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.stub.ApiServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// A 640dp-high phone: all five app cards are on screen.
@Config(qualifiers = "h640dp")
public class AppsAdapterTest {

	/**
	 * MIME type of an Android package file.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	/**
	 * Set at the start of each test; button() and texts() both go through it.
	 */
	private ActivityController<RecommendInstallActivity> controller;

	/** The button of app i; the grid's child 0 is the banner header. */
	private Button button(int i) {
		ViewGroup grid = ((PullToRefreshStaggeredGridView) controller.get().findViewById(R.id.ptr_staggeredgridview_apps)).getRefreshableView();
		// i + 1 skips the header child.
		return (Button) grid.getChildAt(i + 1).findViewById(R.id.btn_download);
	}

	/** Back on the screen (onResume), as after the downloader or the installer: the buttons' texts. */
	private List<String> texts() {
		// Pausing then resuming re-runs onResume, where button states are re-read; idle runs
		// whatever that posted.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return AppDriver.texts(controller.get(), R.id.btn_download);
	}

	@Test
	public void buttonFollowsAppStateAndTapActsOnIt() throws Exception {
		ApiServer.start();
		controller = Robolectric.buildActivity(RecommendInstallActivity.class).setup();
		RecommendInstallActivity r = controller.get();
		AppDriver.idleUntil("apps", () -> AppDriver.texts(r, R.id.btn_download).size() == 5);
		ShadowDownloadManager dm = shadowOf((DownloadManager) r.getSystemService(Context.DOWNLOAD_SERVICE));
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// File names of apps 0 to 4; each app's download URL and destination file are built from
		// them.
		String[] files = {"dungeonhelper", "battlebox", "firelinebook", "gamevoice", "screenrec"};
		// 未下载：点一下排队下载到公共下载目录，按钮变为下载中
		DownloadManager.Request[] requests = new DownloadManager.Request[5];
		// Only apps 2 to 4 are downloaded; app 0 is later installed and app 1 stays untouched.
		for (int i = 2; i < 5; i++) {
			button(i).performClick();
			assertEquals("下载中", button(i).getText().toString());
			assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
			String url = "http://www.videosite.example/download/" + files[i] + ".apk";
			// The download id is stored under the app's URL; -1 is the default when none was
			// stored.
			requests[i] = dm.getRequest(r.getSharedPreferences("APK_DOWNLOAD_IDS", 0).getLong(url, -1));
			assertEquals(url, shadowOf(requests[i]).getUri().toString());
			assertEquals(new File(dir, files[i] + ".apk"), new File(shadowOf(requests[i]).getDestination().getPath()));
			assertEquals(APK, shadowOf(requests[i]).getMimeType());
		}
		// 文件还没到下载目录：仍算未下载
		assertEquals(Arrays.asList("下载", "下载", "下载", "下载", "下载"), texts());
		for (int i = 2; i < 5; i++) {
			new File(dir, files[i] + ".apk").createNewFile();
		}
		// Installs a package with a launcher activity, so app 0 is seen as installed and can be
		// opened.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.dungeonhelper";
		ShadowPackageManager pm = shadowOf(r.getPackageManager());
		pm.installPackage(pi);
		ComponentName launcher = new ComponentName(pi.packageName, pi.packageName + ".Main");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		// Running shows "下载中", paused falls back to "下载" although its file exists, and successful
		// shows "安装".
		shadowOf(requests[2]).setStatus(DownloadManager.STATUS_RUNNING);
		shadowOf(requests[3]).setStatus(DownloadManager.STATUS_PAUSED);
		shadowOf(requests[4]).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(Arrays.asList("打开", "下载", "下载中", "下载中", "安装"), texts());
		// Pending counts as downloading, like running.
		shadowOf(requests[3]).setStatus(DownloadManager.STATUS_PENDING);
		assertEquals("下载中", texts().get(3));
		// 打开：启动该应用；下载中：什么也不做；安装：用安装包类型打开下载的文件
		button(0).performClick();
		assertEquals(launcher, shadowOf(r).getNextStartedActivity().getComponent());
		// Taps while downloading start nothing and queue nothing: the manager still holds 3
		// requests.
		button(2).performClick();
		button(3).performClick();
		assertNull(shadowOf(r).getNextStartedActivity());
		assertEquals(3, dm.getRequestCount());
		button(4).performClick();
		Intent install = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Install opens the downloaded file with ACTION_VIEW and the package MIME type.
		assertEquals(Uri.fromFile(new File(dir, "screenrec.apk")), install.getData());
		assertEquals(APK, install.getType());
	}

	@Test
	public void bannerOpensOnlyOnATapOnAKnownTypeAndStopsWithTheScreen() throws Exception {
		ApiServer.start();
		controller = Robolectric.buildActivity(RecommendInstallActivity.class).setup();
		RecommendInstallActivity r = controller.get();
		// 未知类型的焦点图：点了什么也不打开
		AppsAdapter unknown = new AppsAdapter(r, new ObservableList(), ChannelAdapterTest.banners("9", "x"));
		ViewPager pager = (ViewPager) unknown.getView(0, null, new StaggeredGridView(r)).findViewById(R.id.top_focus_pager);
		for (int i = 0; i < 2; i++) {
			// Chooses which banner the tap targets without moving the pager page.
			unknown.currentFocusIndex = i;
			// Down and up 20 ms apart and 1 px apart make a tap.
			ChannelAdapterTest.touch(pager, MotionEvent.ACTION_DOWN, 0, 100, 50);
			ChannelAdapterTest.touch(pager, MotionEvent.ACTION_UP, 20, 101, 50);
		}
		// Stops this extra adapter's timer, which no screen lifecycle would stop.
		unknown.stopFocusTimer();
		assertNull(shadowOf(r).getNextStartedActivity());
		// 第二张（类型4）：向左拖远、中途没有移动事件就松手不算点击，点一下打开频道
		AppDriver.idleUntil("the timer's page", () -> r.findViewById(R.id.top_focus_pager) != null
				&& ((ViewPager) r.findViewById(R.id.top_focus_pager)).getCurrentItem() == 1);
		ViewPager banners = r.findViewById(R.id.top_focus_pager);
		// 等翻页动画走完
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Down at x 200, up at x 20 50 ms later with no move in between: a 180 px drag, which must
		// not open anything.
		ChannelAdapterTest.touch(banners, MotionEvent.ACTION_DOWN, 0, 200, 50);
		ChannelAdapterTest.touch(banners, MotionEvent.ACTION_UP, 50, 20, 50);
		assertNull(shadowOf(r).getNextStartedActivity());
		ChannelAdapterTest.touch(banners, MotionEvent.ACTION_DOWN, 0, 100, 50);
		ChannelAdapterTest.touch(banners, MotionEvent.ACTION_UP, 20, 101, 50);
		assertEquals(ChannelActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// 关闭画面后焦点图不再翻页
		controller.pause().stop().destroy();
		// Real time well past the four-second gap between timer pages, then idle runs anything
		// posted; the page staying at 1 shows the timer ended with the screen.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banners.getCurrentItem());
	}
}
