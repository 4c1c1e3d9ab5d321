/*
 * A click listener on the detail page that opens the full app list.
 */
package com.solsalio.View;

import android.content.Intent;
import android.view.View;

/** Goes from the detail page to the full list, the one below it when there is one. */
final class MoreClickListener implements View.OnClickListener {
	private final AppDetailPage page;

	MoreClickListener(AppDetailPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		Intent intent = new Intent(page.context, ListCurtainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a list activity already in the task and closes those
		// above it, instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		page.context.startActivity(intent);
	}
}
