/*
 * Handles the ringer mode dialog's cancel button by cancelling it, leaving the saved mode and
 * label unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class RingerCancelListener implements DialogInterface.OnClickListener
{
	final RingerModeSetting owner;

	RingerCancelListener(RingerModeSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
