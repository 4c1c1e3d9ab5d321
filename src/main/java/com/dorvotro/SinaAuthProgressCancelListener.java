/*
 * Keeps the UserManager given at construction in a final field, for a dialog button listener whose
 * onClick takes no action.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SinaAuthProgressCancelListener implements OnClickListener{
	
	final UserManager userManager;
	
	SinaAuthProgressCancelListener(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Does nothing when clicked; the stored userManager is never read.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
		
	}
}
