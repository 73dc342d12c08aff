/*
 * Shows remote images in ImageViews. DisplayImage answers from the in-memory cache at once;
 * otherwise it queues getBitmap on a pool of three worker threads and posts the result back to the
 * main looper. getBitmap fills the cache from getBitmapFromURL, which does the blocking HTTP fetch
 * and decode. The cache and the pool are static, so every ImageLoader shares them, while the
 * view-to-URL map belongs to each instance. DisplayImage must run on the UI thread, because a
 * cache hit sets the bitmap directly.
 */
package com.app.eticketing.commonclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP off the UI thread and keeps the loaded bitmaps in memory by URL.
 * DisplayImage sets the bitmap on the UI thread, and only if the view still wants that URL (list
 * rows are recycled). getBitmapFromURL and getBitmap load on the calling thread.
 */
public class ImageLoader {
	// Up to 8 MB of decoded bitmaps, least recently used dropped first.
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Sizes are in bytes to match the 8 MB limit. A 500×500 ARGB_8888 bitmap counts
			// 1,000,000 bytes, so about eight of those fit before the oldest is dropped.
			return bitmap.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Holds the last URL asked for each view. Weak keys let a view that is no longer referenced
	 * drop out without being removed.
	 */
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The URL is recorded before the cache check, so a background result for an older URL is
		// refused by the check in the posted runnable.
		wanted.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the view as it was. The URL check drops the result
						// for a view that has since been given another URL.
						if (bitmap != null && url.equals(wanted.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	// Cached bitmap if there is one, otherwise downloads it; null if the download fails.
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = cache.get(url);
		// Only a non-null result is cached, so a failed download is tried again on the next
		// request.
		if (bitmap == null) {
			bitmap = getBitmapFromURL(url);
			if (bitmap != null)
				cache.put(url, bitmap);
		}
		return bitmap;
	}

	// Downloads and decodes the image; null if the URL is malformed, the request fails or the
	// body is no image.
	public Bitmap getBitmapFromURL(String src) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// getInputStream throws for an HTTP error status, and the catch turns that into null
			// like any other failure.
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
