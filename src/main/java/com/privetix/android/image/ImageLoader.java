/*
 * Keeps every downloaded bitmap in a memory map keyed by URL and fetches missing ones on a pool of
 * three threads. wantedUrls remembers the latest URL asked for each ImageView, so a finished
 * download is shown only if its view still wants that URL. This keeps a reused view from showing
 * an older request's image.
 */
package com.privetix.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载器：先显示默认图，在后台线程下载图片并缓存在内存中，下载完成时如果ImageView仍然需要这张图就显示它
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that nothing else references drop out of the map.
	 */
	private final Map<ImageView, String> wantedUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void displayImage(final String url, final ImageView imageView, int defaultResId) {
		// Recorded first, even on a cache hit, so an older download that finishes later sees a
		// different URL and leaves the view alone.
		wantedUrls.put(imageView, url);
		Bitmap bitmap = url == null ? null : cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		// A null or empty URL shows only the placeholder and starts no download.
		if (url == null || "".equals(url)) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failed or undecodable download keeps the placeholder and caches nothing, so
				// the next request for that URL tries again.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				// Views may be changed only on the main thread, so the result is posted through
				// the main-looper handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wantedUrls.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
