package com.privetix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.android.activity.MainActivity;
import com.privetix.android.activity.PrivetixSplashActivity;
import com.privetix.stub.ApiServer;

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

	public static void idleUntil(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	public static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the app as the launcher does and returns the main screen once its first tab shows videos. */
	public static MainActivity startApp() throws Exception {
		ApiServer.start();
		PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final MainActivity main = startNext(splash, MainActivity.class);
		idleUntil("the first tab's videos", () -> texts(main, R.id.tv_title).size() > 0);
		return main;
	}

	public static List<String> texts(Activity activity, int id) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), id, texts);
		return texts;
	}

	private static void collect(View view, int id, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
