/*
 * Builds one report string in the constructor and posts it to the ad server's report endpoint when
 * the thread runs. The network call happens only in run, on this thread once it is started.
 */
package com.solsalio.Controller;

import android.content.Context;

import com.solsalio.Public.AppConfig;
import com.solsalio.ad.AdItem;
import com.solsalio.server.AdServer;

import java.util.List;

/**
 * Reports to the ad server in the background: action 0 for the ads a page shows, 3 for a
 * download click. The page code, the source or download type and the position go along.
 */
public final class AdReportThread extends Thread {
	private final String report;

	public AdReportThread(int action, Context context, List<AdItem> apps, int pageType, int srcType, int pos) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < apps.size(); i++) {
			// Package names are comma-joined: ads a and b at action 0, page 7, type 1 and position
			// 2 give action=0&page=7&type=1&pos=2&apps=a,b.
			if (i > 0)
				names.append(',');
			names.append(apps.get(i).appPackageName);
		}
		report = "action=" + action + "&page=" + pageType + "&type=" + srcType + "&pos=" + pos + "&apps=" + names;
	}

	public AdReportThread(int action, Context context, AdItem app, int pageType, int dlType, int pos) {
		// Same format for a single ad, whose package name is the only app listed.
		report = "action=" + action + "&page=" + pageType + "&type=" + dlType + "&pos=" + pos + "&apps=" + app.appPackageName;
	}

	@Override
	public void run() {
		AdServer.post(AppConfig.resourceHosts[0] + "report", report);
	}
}
