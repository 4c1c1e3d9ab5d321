/*
 * Stand-in for the outside analytics agent and its online-config lookup (no vendor SDK is served here).
 * It records the page tags, events and page resumes and pauses in memory, sends nothing, and has no
 * online config: getValue answers null, so the callers' own defaults apply.
 */
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAgent {
	public static final List<String> recorded = new ArrayList<String>();

	private static synchronized void record(Context ctx, String kind, String value) {
		recorded.add(kind + ":" + (ctx == null ? "" : ctx.getClass().getSimpleName()) + ":" + value);
	}

	public static void recordPage(Context ctx, String tag) {
		record(ctx, "page", tag);
	}

	public static void onEvent(Context ctx, String event) {
		record(ctx, "event", event);
	}

	public static void onResume(Context ctx) {
		record(ctx, "resume", null);
	}

	public static void onPause(Context ctx) {
		record(ctx, "pause", null);
	}

	public static String getValue(Context ctx, String key) {
		return null;
	}
}
