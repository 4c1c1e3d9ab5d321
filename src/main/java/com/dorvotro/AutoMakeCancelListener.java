/*
 * Negative-button handler for the handwriting-image mode dialog; it only cancels the dialog and
 * leaves the mode unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AutoMakeCancelListener implements DialogInterface.OnClickListener {

	final AutoMakeSettingHelper helper;

	AutoMakeCancelListener(AutoMakeSettingHelper helper) {
		this.helper = helper;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
