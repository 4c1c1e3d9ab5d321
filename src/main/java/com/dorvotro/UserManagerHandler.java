/*
 * Handles UserManager messages on the handler's thread: 264 starts the Intent carried in msg.obj,
 * the authorization page built by NetworkCheckThread, and 265 sets the login status through
 * updateLoginState.
 */
package com.dorvotro;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorvotro.db.UserStatus;

final class UserManagerHandler extends Handler{
	
	final UserManager userManager;
	
	UserManagerHandler(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 264:
			Intent intent = (Intent)msg.obj;
			userManager.startActivity(intent);
			break;
		case 265:
			UserManager.updateLoginState(userManager, UserStatus.UserStatus_login);
			break;
		}
		super.handleMessage(msg);
	}
	
}
