/*
 * A dialog button listener that only cancels the dialog it was clicked in; onClick does not use
 * the stored UserManager.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogClickListener implements OnClickListener{
	
	final UserManager userManager;
	
	CancelDialogClickListener(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
