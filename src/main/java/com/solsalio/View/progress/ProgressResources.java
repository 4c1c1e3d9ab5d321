/*
 * Gets the ids of the loading and progress-bar drawables by name through ResourceHelper, first
 * setting it to the caller's context for the lookup.
 */
package com.solsalio.View.progress;

import android.content.Context;

import com.solsalio.Public.ResourceHelper;

public final class ProgressResources {

	public static int getLoadingId(Context ctxt) {
		ResourceHelper.setContext(ctxt);
		return ResourceHelper.getDrawableId("exchange_loading");
	}
	
	public static int getProgressBarId(Context ctxt) {
		ResourceHelper.setContext(ctxt);
		return ResourceHelper.getDrawableId("exchange_progressbar");
	}
	
}
