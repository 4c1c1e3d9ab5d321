/*
 * Answers with no network access: Class.getResourceAsStream resolves the relative name under this
 * class's package, so the files sit in com/solsalio/server/data.
 */
package com.solsalio.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app wall's ad server (not rebuilt): it answers for the placeholder host that
 * com.solsalio.Public.AppConfig.resourceHosts names. A GET serves the file of that path from
 * data/ beside this class (ads.json in AdItem.fromJson's keys, icons, packages); a POST (the
 * wall's reports) is kept in received. Any other host is not reached.
 */
public final class AdServer {
	public static final String HOST = "http://ads.example/";

	/** Each POST as its path, "?" and its body, in the order received. */
	public static final List<String> received = new ArrayList<String>();

	/** The file at url's path, or null when there is none. */
	public static InputStream open(String url) {
		if (url == null || !url.startsWith(HOST))
			return null;
		return AdServer.class.getResourceAsStream("data/" + url.substring(HOST.length()));
	}

	public static void post(String url, String body) {
		if (url == null || !url.startsWith(HOST))
			return;
		synchronized (received) {
			received.add(url.substring(HOST.length()) + "?" + body);
		}
	}
}
