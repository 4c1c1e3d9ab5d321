/*
 * Handles the reminder handling dialog's cancel button by cancelling it; the saved mode and label
 * stay unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class RemindHandlingCancelListener implements
		DialogInterface.OnClickListener
{
	final RemindHandlingSetting owner;

	RemindHandlingCancelListener(RemindHandlingSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
