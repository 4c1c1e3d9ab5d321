/*
 * Dialog button handler that only cancels the auto-backup dialog and leaves the held
 * SettingAutoBackup untouched.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AutoBackupCancelListener implements DialogInterface.OnClickListener {

	final SettingAutoBackup backup;

	AutoBackupCancelListener(SettingAutoBackup backup) {
		this.backup = backup;
	}

	// [回调] 取消设置
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
