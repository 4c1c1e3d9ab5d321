/*
 * Handles the password options dialog: row 0 opens PasswordSetting, row 1 starts password
 * recovery, and any other row does nothing. The dialog is not cancelled here.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvotro.password.PasswordRecovery;

final class RootOptionListener implements DialogInterface.OnClickListener {
	final RootViewList activity;

	RootOptionListener(RootViewList activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface arg0, int arg1) {
		switch (arg1) {
			case 0 :
				Intent intent = new Intent();
				intent.setClass(activity, PasswordSetting.class);
				activity.startActivity(intent);
				break;
			case 1 :
				new PasswordRecovery(activity).recoverPassword();
				break;
		}
	}
}
