/*
 * A click listener that finishes the activity the detail page was built in.
 */
package com.solsalio.View;

import android.app.Activity;
import android.view.View;

/** Closes the detail page. */
final class AppDetailCloseListener implements View.OnClickListener {
	private final AppDetailPage page;

	AppDetailCloseListener(AppDetailPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		((Activity) page.context).finish();
	}
}
