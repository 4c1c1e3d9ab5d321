/*
 * Hands the selected single-choice index to AutoMakeSettingHelper.applyChoice, which saves and
 * displays it, then closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AutoMakeModeListener implements DialogInterface.OnClickListener {

	final AutoMakeSettingHelper helper;

	AutoMakeModeListener(AutoMakeSettingHelper helper) {
		this.helper = helper;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AutoMakeSettingHelper.applyChoice(helper, which);
		dialog.cancel();
	}

}
