package com.dorvotro;

import android.content.DialogInterface;

/**
 * Dismisses the dialog only; no reminder is set or changed.
 */
final class RemindCancelListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	RemindCancelListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
