/*
 * Click listener for a dialog button, built with a UserManager reference; pressing the button runs
 * nothing in this class.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SinaBindFailedOkListener implements OnClickListener{
	
	final UserManager userManager;
	
	SinaBindFailedOkListener(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Clicking has no effect; userManager is kept but not read.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}
