/*
 * Downloads one icon URL on a worker thread and stores its bytes in the menu cache folder. Null or
 * empty URLs are skipped, and malformed URLs or read errors are printed and dropped.
 */
package com.privetix.android.activity;

import com.privetix.android.base.PrivetixApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class MenuIconDownloadTask implements Runnable {
	final MainActivity activity;
	private String url;

	public MenuIconDownloadTask(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			if (url != null && !"".equals(url)) {
				URL iconUrl = new URL(url);
				URLConnection conn = iconUrl.openConnection();
				InputStream is = conn.getInputStream();
				byte[] data = activity.readStream(is);
				// The file name depends only on the URL string, so downloading the same icon again
				// overwrites the earlier copy; String.hashCode can be negative, which gives a name
				// with a leading minus.
				if (data != null) {
					// cached under the hash of the icon's URL
					activity.saveFile(MainActivity.getCacheFolder(PrivetixApplication.context, "privetix/MenuCache").getAbsolutePath(),
							String.valueOf(url.hashCode()), data);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
