/*
 * A dialog button listener that logs the user out by passing the logout status to
 * UserManager.updateLoginState; neither the dialog nor the clicked button is checked.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.dorvotro.db.UserStatus;

final class LogoutClickListener implements OnClickListener{
	final UserManager userManager;
	
	LogoutClickListener(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserManager.updateLoginState(userManager, UserStatus.UserStatus_logout);
	}
	
}
