/*
 * Handles the auto-sync dialog's cancel button by cancelling the dialog, leaving the saved setting
 * and label unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class AutoSyncCancelListener implements DialogInterface.OnClickListener
{
	final AutoSyncSetting owner;

	AutoSyncCancelListener(AutoSyncSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
