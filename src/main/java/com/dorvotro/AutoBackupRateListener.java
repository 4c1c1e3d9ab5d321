/*
 * Passes the tapped row index to SettingAutoBackup.applyRate and then closes the dialog, so
 * indexes follow the dialog's item order.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AutoBackupRateListener implements DialogInterface.OnClickListener {

	final SettingAutoBackup backup;

	AutoBackupRateListener(SettingAutoBackup backup) {
		this.backup = backup;
	}

	public final void onClick(DialogInterface dialog, int which) {
		backup.applyRate(which);
		dialog.cancel();
	}
}
