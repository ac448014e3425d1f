/*
 * Tests of the video player screen, run on Robolectric's ShadowMediaPlayer. One plays a video
 * opened from the recommended grid through pause, resume and destroy; the other opens a banner
 * video, makes its player report an error, and leaves with the back button. play() registers media
 * for the intent's "flv" URL and records the shadow of each new player in the player field. It
 * then builds the screen, fires surfaceCreated by hand and idles the main looper for the
 * preparation time. Only after that is the view expected to play.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.privetix.android.AppDriver;
import com.privetix.android.R;
import com.privetix.android.view.PlayerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	/**
	 * One-element array so the create listener's lambda can store the shadow; it holds the latest
	 * player created, which the tests read after play().
	 */
	private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];

	/** 像手机一样：登记视频，打开播放页，建好画面，等播放器准备好 */
	private ActivityController<VideoPlayActivity> play(Intent intent) {
		// MediaInfo(60000, 500): a 60-second video whose preparation takes 500 ms of looper time;
		// the shadow knows nothing of the URL without this entry.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("flv")), new ShadowMediaPlayer.MediaInfo(60000, 500));
		// Registered before the activity is built, since the player is made during setup.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		PlayerView view = (PlayerView) controller.get().findViewById(R.id.player_view);
		// The SurfaceView is the first child of the PlayerView's first child; a layout change
		// there breaks this lookup.
		SurfaceView surface = (SurfaceView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric does not create surfaces by itself, so every registered callback is told the
		// surface exists, which lets the player attach.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Not yet playing: preparation still has its 500 ms to run.
		assertFalse(view.isPlaying());
		// Idling exactly the 500 ms preparation delay completes preparation, after which playback
		// has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return controller;
	}

	@Test
	public void playsVideoFromGridUntilDestroyed() throws Exception {
		MainActivity main = AppDriver.startApp();
		// The picture of the first recommended video.
		main.findViewById(R.id.rl_pic).performClick();
		ActivityController<VideoPlayActivity> controller = play(shadowOf(main).getNextStartedActivity());
		VideoPlayActivity activity = controller.get();
		assertTrue(AppDriver.texts(activity, R.id.tv_title).contains("英雄战场 五杀集锦 第三期"));
		assertEquals("本期收录观众投稿的精彩五杀。", AppDriver.texts(activity, R.id.tv_video_introduction).get(0));
		PlayerView view = (PlayerView) activity.findViewById(R.id.player_view);
		assertTrue(view.isPlaying());
		controller.pause();
		assertFalse(view.isPlaying());
		controller.resume();
		assertTrue(view.isPlaying());
		// Destroy must release the player, which moves the shadow to END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void bannerVideoErrorIsToldAndBackCloses() throws Exception {
		MainActivity main = AppDriver.startApp();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.top_focus_pager);
		// 定时器刚翻过页，再点第三个焦点图（视频）
		AppDriver.idleUntil("the timer's page", () -> pager.getCurrentItem() == 1);
		// Page 2 is the third banner, the one that opens a video.
		pager.setCurrentItem(2);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a tap.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		VideoPlayActivity activity = play(shadowOf(main).getNextStartedActivity()).get();
		assertTrue(((PlayerView) activity.findViewById(R.id.player_view)).isPlaying());
		// An unknown-error callback with extra -1004; the screen reacts with the video_play_error
		// toast.
		player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertEquals(activity.getString(R.string.video_play_error), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ibtn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
