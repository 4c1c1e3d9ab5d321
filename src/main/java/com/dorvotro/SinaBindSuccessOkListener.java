/*
 * Dialog button listener holding the UserManager given at construction; its onClick body is empty,
 * so a press changes no state.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SinaBindSuccessOkListener implements OnClickListener{
	
	final UserManager userManager;
	
	SinaBindSuccessOkListener(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Does nothing on click; userManager is stored but never read.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}
