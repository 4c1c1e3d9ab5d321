/*
 * Handles the toolbar dialog's neutral cancel button by cancelling it; the saved flag and label
 * stay unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class EditToolbarCancelListener implements
		DialogInterface.OnClickListener
{
	final EditToolbarSetting owner;

	EditToolbarCancelListener(EditToolbarSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
