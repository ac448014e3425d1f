/*
 * Logs at info level only when AppConfig.enabled is on and neither argument is null.
 */
package com.privetix.android.util;

import android.util.Log;

public class AppLogger {
	public static void log(String TAG, String info) {
		if (AppConfig.enabled && TAG != null && info != null) {
			Log.i(TAG, info);
		}
	}
}
