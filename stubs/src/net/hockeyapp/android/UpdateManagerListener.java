// Stand-in for the update-check SDK's listener (a version no registry serves).
package net.hockeyapp.android;

/** Told the result of an update check. */
public abstract class UpdateManagerListener {

	public void onNoUpdateAvailable() {
	}
}
