/*
 * Static settings and a size formatter for the app wall, read and changed through public static
 * fields.
 */
package com.solsalio.Public;

import java.text.DecimalFormat;

/**
 * Settings of the app wall.
 */
public final class AppConfig {
	public static final String TAG = "solsalio";
	/** [0] is the ad server, which serves the ads' relative urls and icons (a placeholder host). */
	public static String[] resourceHosts = { "http://ads.example/" };
	public static boolean showSize = true;
	public static boolean fullScreen = true;
	/** apps on the detail page: the current one plus the strip of others */
	public static int tabletPageCount = 6;
	public static int phonePageCount = 4;
	/** the most apps the list shows when offline */
	public static int defaultListCount = 10;

	/** 900B, 156.3K, 1.8M */
	public static String formatSize(long size) {
		// At most one decimal, with trailing zeros dropped: 1600 gives 1.6K, 2048 gives 2K and 900
		// gives 900B.
		DecimalFormat format = new DecimalFormat("#.#");
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return format.format(size / 1024.0) + "K";
		return format.format(size / (1024.0 * 1024.0)) + "M";
	}
}
