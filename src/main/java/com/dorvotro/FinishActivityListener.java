/*
 * Dialog button handler that finishes the RootViewList activity it was built with; it does not
 * cancel the dialog itself.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	FinishActivityListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
