/*
 * List dialog button handler whose only effect is cancelling the dialog it belongs to.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class ListCancelListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	ListCancelListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
