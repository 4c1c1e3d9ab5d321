/*
 * Keeps the current list of ads for the wall. requestData reads the ad list from the server on a
 * new thread and marks each ad as installed or not. Then, on the main thread, it swaps in the new
 * list and tells the listener its size. This class only ever replaces apps whole, and does so on
 * the main thread.
 */
package com.solsalio.Controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.solsalio.Public.AppConfig;
import com.solsalio.ad.AdItem;
import com.solsalio.server.AdServer;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ads of the wall. requestData fetches them from the ad server on a background thread;
 * the list is replaced and the listener told the count on the main thread.
 */
public final class AppDataSource {
	/**
	 * Replaced whole by each request; main-thread readers see the old list until the new one is
	 * posted.
	 */
	public List<AdItem> apps = new ArrayList<AdItem>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public AppDataSource() {
	}

	public boolean isValid() {
		return count() > 0;
	}

	public int count() {
		return apps.size();
	}

	public void requestData(Context context, final CountListener listener) {
		// Taken on the calling thread, so the background thread needs only the package manager and
		// not the context.
		final PackageManager pm = context.getPackageManager();
		new Thread() {
			@Override
			public void run() {
				final List<AdItem> loaded = load(pm);
				handler.post(new Runnable() {
					public void run() {
						// A failed load posts an empty list, which replaces any ads held before
						// and reports 0.
						apps = loaded;
						listener.onDataChanged(loaded.size());
					}
				});
			}
		}.start();
	}

	/** An empty list when the server cannot be read. */
	private static List<AdItem> load(PackageManager pm) {
		List<AdItem> list = new ArrayList<AdItem>();
		try {
			InputStream in = AdServer.open(AppConfig.resourceHosts[0] + "ads.json");
			if (in == null)
				return list;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads to the end of the stream, where read returns -1; the loop also stops on a
			// zero-byte read.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				AdItem item = AdItem.fromJson(array.getJSONObject(i));
				item.installed = isInstalled(pm, item.appPackageName);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even after some ads parsed, gives an empty list rather than a partial
			// one.
			list.clear();
		}
		return list;
	}

	private static boolean isInstalled(PackageManager pm, String packageName) {
		// A missing package name counts as not installed.
		if (packageName == null)
			return false;
		try {
			// Throws NameNotFoundException when the package is absent, and that exception is the
			// not-installed answer.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
