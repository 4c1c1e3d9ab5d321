/*
 * Dialog button listener built around the UserManager passed to its constructor, which it keeps in
 * a final field for its whole lifetime.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class AccountProgressCancelListener implements OnClickListener{
	
	final UserManager userManager;
	
	AccountProgressCancelListener(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * Click handler with no effect; userManager is held but unused.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
		
	}
	
}
