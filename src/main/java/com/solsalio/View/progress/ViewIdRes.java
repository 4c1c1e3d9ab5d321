/*
 * Looks up the wall's view ids at run time by their resource names through ResourceHelper. Every
 * public getter passes one fixed name to the shared lookup. Some pairs of getters pass the same
 * name and so return the same id.
 */
package com.solsalio.View.progress;

import android.content.Context;

import com.solsalio.Public.ResourceHelper;

/**
 * Ids of the wall's views, looked up by name like ProgressResources' drawables.
 */
public final class ViewIdRes {

	/**
	 * Sets the shared helper's context on every call before the lookup, so each lookup uses the
	 * context passed to this call.
	 */
	private static int id(Context ctxt, String name) {
		ResourceHelper.setContext(ctxt);
		return ResourceHelper.getId(name);
	}

	public static int getSizeId(Context ctxt) {
		return id(ctxt, "exchange_size");
	}

	public static int getListId(Context ctxt) {
		return id(ctxt, "exchange_list");
	}

	/**
	 * Looks up the same name as getListId, so it returns the same id.
	 */
	public static int getListViewId(Context ctxt) {
		return id(ctxt, "exchange_list");
	}

	public static int getScrollId(Context ctxt) {
		return id(ctxt, "exchange_ScrollView");
	}

	public static int getImageId(Context ctxt) {
		return id(ctxt, "exchange_pb");
	}

	/**
	 * Same name as getImageId, so the same id.
	 */
	public static int getLoadingViewId(Context ctxt) {
		return id(ctxt, "exchange_pb");
	}

	public static int getDeveloperId(Context ctxt) {
		return id(ctxt, "exchange_dev");
	}

	public static int getNameId(Context ctxt) {
		return id(ctxt, "exchange_appname");
	}

	public static int getCategoryId(Context ctxt) {
		return id(ctxt, "exchange_des0");
	}

	public static int getButtonId(Context ctxt) {
		return id(ctxt, "exchange_back");
	}

	/**
	 * Same name as getButtonId, so the same id.
	 */
	public static int getBackButtonId(Context ctxt) {
		return id(ctxt, "exchange_back");
	}
}
