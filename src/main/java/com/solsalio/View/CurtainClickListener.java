package com.solsalio.View;

import android.view.View;

/** Closes the list. */
final class CurtainClickListener implements View.OnClickListener {
	private final ListCurtainActivity activity;

	CurtainClickListener(ListCurtainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
