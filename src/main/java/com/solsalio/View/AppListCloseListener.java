/*
 * A click listener that finishes the list activity it was created with.
 */
package com.solsalio.View;

import android.view.View;

/** Closes the list. */
final class AppListCloseListener implements View.OnClickListener {
	private final ListCurtainActivity activity;

	AppListCloseListener(ListCurtainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
