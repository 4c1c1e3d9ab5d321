package com.dorvotro;

import android.content.DialogInterface;

import com.dorvotro.password.PasswordRecovery;

/**
 * Runs password recovery, then closes the dialog whatever the recovery does.
 */
final class RootExportListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	RootExportListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		new PasswordRecovery(activity).recoverPassword();
		arg0.cancel();
	}
}
