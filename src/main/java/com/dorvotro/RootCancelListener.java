/*
 * Root list dialog button handler that only cancels the dialog, with no change to the activity.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class RootCancelListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	RootCancelListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.cancel();
	}

}
