/*
 * Folder dialog button handler that only cancels the dialog, leaving the activity and folders
 * unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class FolderCancelListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	FolderCancelListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
