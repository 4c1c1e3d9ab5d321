/*
 * Dispatch is by msg.what alone. The three button codes call the listener in msg.obj with the
 * dialog and that code, and any other code is consumed without effect.
 */
package com.dorvotro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stands in for an AlertDialog's own button handler (DialogFixer): button messages still reach
 * their listeners, but the dismiss that follows a button click is dropped, so the dialog stays open
 * until a listener closes it.
 */
final class DialogHandler extends Handler {
	/**
	 * Weak, so this handler does not keep the dialog reachable; once the dialog is collected,
	 * get() hands the listener null.
	 */
	private final WeakReference<Dialog> dialog;

	DialogHandler(Dialog dialog) {
		this.dialog = new WeakReference<Dialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
			break;
		default:
			break;
		}
	}
}
