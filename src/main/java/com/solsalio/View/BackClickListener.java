/*
 * A click listener that finishes the landing page activity, returning to the screen beneath it.
 */
package com.solsalio.View;

import android.view.View;

/** Closes the landing page. */
final class BackClickListener implements View.OnClickListener {
	private final LandingWebViewActivity activity;

	BackClickListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
