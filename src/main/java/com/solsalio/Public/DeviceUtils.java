/*
 * Static queries about the device: its screen size class, density conversion, and whether a
 * network is connected.
 */
package com.solsalio.Public;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {

	/** A large or extra-large screen. */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes are ordered, so this accepts both large and extra-large screens.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int dpToPx(int dp, Context context) {
		// Adds 0.5 before truncating, which rounds: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
