// Stand-in for the update-check SDK's update manager (a version no registry serves; the SDK names
// it m). Its update server is out of reach, so a check finds no update.
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;

/** Update check against a server that can't be reached: reports no update. */
public class m {

	private UpdateManagerListener listener;

	public m(Context context, String url, Object unused) {
	}

	/** Sets the listener told the result. */
	public void a(UpdateManagerListener listener) {
		this.listener = listener;
	}

	/** Takes the activity the check belongs to; nothing is shown without an update. */
	public void a(Activity activity) {
	}

	/** Runs the check: no update server is reachable, so there is no update. */
	public void a() {
		if (listener != null) {
			listener.onNoUpdateAvailable();
		}
	}
}
