/*
 * Loads icon drawables by url and caches successful loads in a static map shared across threads.
 */
package com.solsalio.Public;

import android.graphics.drawable.Drawable;

import com.solsalio.server.AdServer;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Icons fetched from the ad server, kept by url.
 */
public final class ImageCache {
	private static final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	/** null when the image cannot be had; the caller then shows a placeholder. */
	public static Drawable loadDrawable(String url) {
		if (url == null)
			return null;
		// The lock covers only the lookup and the store, not the fetch, so a slow download does
		// not block other callers; two callers may fetch the same url, and the last one stored
		// stays.
		synchronized (cache) {
			if (cache.containsKey(url))
				return cache.get(url);
		}
		Drawable drawable = null;
		try {
			InputStream in = AdServer.open(url);
			if (in != null) {
				drawable = Drawable.createFromStream(in, url);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failures are not cached, so a later call tries the url again.
		if (drawable != null) {
			synchronized (cache) {
				cache.put(url, drawable);
			}
		}
		return drawable;
	}
}
