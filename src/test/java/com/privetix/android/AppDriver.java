package com.privetix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.privetix.android.activity.MainActivity;
import com.privetix.android.activity.PrivetixSplashActivity;
import com.privetix.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Does the phone's part for the tests and Launch: starts the stub server, lets the main looper run
 * until the screen shows a result, and starts the activity an activity asked for.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Runs the main looper, as a phone's main thread does, until done says the screen shows the result. */
	public static void idleUntil(String what, Callable<Boolean> done) throws Exception {
		// The bound is in real time, not looper time. Work off the main looper needs wall-clock
		// time to finish, so the wait ends after 30 s at most.
		long deadline = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < deadline) {
			// idle runs only tasks that are already due. done is checked after every pass, so a
			// result is seen as soon as the screen shows it.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// The short sleep lets work off the main looper move on between passes.
			Thread.sleep(10);
		}
		// fail throws, so a caller never goes on after a timeout.
		fail("timed out waiting for " + what);
	}

	/**
	 * Takes the next started intent off from, so each intent is checked once. If nothing was
	 * started, the intent is null and this throws.
	 */
	public static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The activity is built with the same intent, so its extras reach the new screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the app as the launcher does and returns the main screen once its first tab shows videos. */
	public static MainActivity startApp() throws Exception {
		ApiServer.start();
		// The server has to be running before the splash, so the main screen's first requests
		// reach it.
		PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		// Three seconds of looper time, which is the splash's delay before it opens the main
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final MainActivity main = startNext(splash, MainActivity.class);
		idleUntil("the first tab's videos", () -> texts(firstTab(main), R.id.tv_title).size() > 0);
		return main;
	}

	/** Lets a second pass and draws the screen twice, as the phone's frames would (drawer slides run in draw). */
	public static void render(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view. createBitmap throws if the screen has not been
		// laid out yet and its width or height is 0.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// Two rounds are needed because one drawn frame moves a slide on, and the next step only
		// runs after another idle and draw.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			screen.draw(canvas);
		}
	}

	/** Scrolls a pull-to-refresh grid to its top (down) or bottom and drags a finger down or up there. */
	public static void pull(PullToRefreshBase<? extends AbsListView> view, boolean down) {
		AbsListView list = view.getRefreshableView();
		// Pulling down needs the top row selected and pulling up needs the last row, or the view
		// will not treat the drag as a pull.
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float dy = down ? 200 : -200;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Events come at t, t+50, t+100 and t+150 ms. With dy 200 the y values are y, y+100,
			// y+200 and y+200, because UP stays where the last MOVE ended.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, y + dy * Math.min(i, 2) / 2, 0));
		}
	}

	/** The first tab's page, or an empty view while there is none. */
	public static View firstTab(MainActivity main) {
		// A FragmentPagerAdapter page's tag is "android:switcher:<pager id>:<position>". The
		// fragment exists only once the pager has made it.
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The empty view stands in while there is no page, so texts() returns an empty list and
		// idleUntil keeps polling instead of throwing.
		return tab == null || tab.getView() == null ? new View(main) : tab.getView();
	}

	public static List<String> texts(Activity activity, int id) {
		return texts(activity.getWindow().getDecorView(), id);
	}

	/** The texts of the visible TextViews with this id under root. */
	public static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		collect(root, id, texts);
		return texts;
	}

	private static void collect(View view, int id, List<String> texts) {
		// A hidden view's whole subtree is skipped, even children that are marked visible
		// themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view that matches the id but is not a TextView adds nothing. Its children are still
		// searched.
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, texts);
			}
		}
	}
}
