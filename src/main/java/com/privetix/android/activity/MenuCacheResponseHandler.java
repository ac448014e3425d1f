/*
 * On a successful menu request, parses the menu, writes the raw response to menu.json in the
 * privetix/MenuCache folder and queues downloads of each item's three icons into the same folder.
 * A null or empty body stores nothing, and failures are only logged.
 */
package com.privetix.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.MenuInfo;
import com.privetix.android.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

class MenuCacheResponseHandler extends AsyncHttpResponseHandler {
	final MainActivity activity;

	MenuCacheResponseHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.log("MainActivity", content);
		if (content != null && !"".equals(content)) {
			ArrayList<MenuInfo> menuList = activity.parseMenu(content);
			File folder = MainActivity.getCacheFolder(PrivetixApplication.context,
					"privetix/MenuCache");
			if (folder != null) {
				if (!folder.exists()) {
					// mkdir creates only the last folder level, so this depends on the parent of
					// MenuCache already existing.
					folder.mkdir();
				}
				activity.saveFile(folder.getAbsolutePath(), "menu.json",
						content.getBytes());
				// Three tasks per menu item run at most two at a time, e.g. 4 items queue 12
				// downloads. shutdown lets the queued tasks finish but accepts no new ones, and
				// nothing here waits for them.
				ExecutorService exec = Executors.newFixedThreadPool(2);
				for (MenuInfo info : menuList) {
					exec.submit(new MenuIconDownloadTask(activity,
							info.iconUrl));
					exec.submit(new MenuIconDownloadTask(activity,
							info.pressedIconUrl));
					exec.submit(new MenuIconDownloadTask(activity,
							info.selectedIconUrl));
				}
				exec.shutdown();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.log("MainActivity", content);
	}
}
