/*
 * Handles the sort dialog's cancel button by cancelling it, leaving the saved order and button
 * label unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteSortCancelListener implements DialogInterface.OnClickListener
{
	final NoteSortSetting owner;

	NoteSortCancelListener(NoteSortSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
