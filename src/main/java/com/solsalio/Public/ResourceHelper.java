/*
 * Looks up resource ids by name at run time, in the package of a statically held context.
 */
package com.solsalio.Public;

import android.content.Context;

/**
 * Finds the wall's resources by name, in the package of the context last set. Every lookup
 * answers -1 when nothing of that name is found.
 */
public final class ResourceHelper {
	/**
	 * Must be set before any lookup, and each lookup reads whichever context was set last.
	 */
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static int getLayoutId(String name) {
		return find(name, "layout");
	}

	public static int getId(String name) {
		return find(name, "id");
	}

	public static int getDrawableId(String name) {
		return find(name, "drawable");
	}

	private static int find(String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// getIdentifier answers 0 for an unknown name, and that becomes -1 here.
		return id == 0 ? -1 : id;
	}
}
