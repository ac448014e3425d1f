// Stand-in for the usage statistics service's agent (its service is out of reach): records nothing,
// logs at debug.
package com.usagestat.client.core.agent;

import android.content.Context;
import android.util.Log;

/** Statistics agent stand-in: logs the screen's resume and pause. */
public class UsageTracker {

	private static final String TAG = "UsageTracker";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
