/*
 * Dialog button listener that starts password recovery for the stored RootViewList.
 */
package com.dorvotro;

import android.content.DialogInterface;

import com.dorvotro.password.PasswordRecovery;

/**
 * Runs password recovery, then closes the dialog whatever the recovery does.
 */
final class RecoverPasswordListener implements DialogInterface.OnClickListener {

	final RootViewList activity;

	RecoverPasswordListener(RootViewList activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		// A new PasswordRecovery is built on every click, so no recovery state carries over
		// between clicks.
		new PasswordRecovery(activity).recoverPassword();
		arg0.cancel();
	}
}
