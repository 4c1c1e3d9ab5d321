package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class UserManagerNoopClickA implements OnClickListener{
	
	final UserManager userManager;
	
	UserManagerNoopClickA(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Does nothing on click; userManager is stored but never read.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
	}
	
}
