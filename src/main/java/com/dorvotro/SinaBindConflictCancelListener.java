/*
 * Dialog button listener that keeps the UserManager passed to its constructor; a click on it runs
 * no code of its own.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SinaBindConflictCancelListener implements OnClickListener{
	
	final UserManager userManager;
	
	SinaBindConflictCancelListener(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Empty click handler; the stored userManager is never used here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}
