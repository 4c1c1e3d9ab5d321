/*
 * Dialog button listener that only cancels the dialog it belongs to; the RootViewList passed in is
 * stored, and onClick does not read it.
 */
package com.dorvotro;

import android.content.DialogInterface;

/**
 * Dismisses the dialog only; no password option is run.
 */
final class PasswordOptionsCancelListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	PasswordOptionsCancelListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
