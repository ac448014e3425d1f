// Stand-in for the update-check SDK's update manager (a version no registry serves). Its update
// server is out of reach, so a check finds no update.
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;

/** Update check against a server that can't be reached: reports no update. */
public class UpdateManager {

	private UpdateManagerListener listener;

	public UpdateManager(Context context, String url, Object unused) {
	}

	/** Sets the listener told the result. */
	public void setListener(UpdateManagerListener listener) {
		this.listener = listener;
	}

	/** Takes the activity the check belongs to; nothing is shown without an update. */
	public void attach(Activity activity) {
	}

	/** Runs the check: no update server is reachable, so there is no update. */
	public void check() {
		if (listener != null) {
			listener.onNoUpdateAvailable();
		}
	}
}
