/*
 * Handles the notification mode dialog's cancel button by cancelling it; mode, notification and
 * label stay unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NotifyBarCancelListener implements DialogInterface.OnClickListener
{
	final NotifyBarSetting owner;

	NotifyBarCancelListener(NotifyBarSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
