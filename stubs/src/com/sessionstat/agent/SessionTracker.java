// Stand-in for the session statistics service's agent (its service is out of reach): records nothing,
// logs at debug.
package com.sessionstat.agent;

import android.content.Context;
import android.util.Log;

/** Statistics agent stand-in: logs the screen's resume and pause. */
public class SessionTracker {

	private static final String TAG = "SessionTracker";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
