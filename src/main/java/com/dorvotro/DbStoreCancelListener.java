/*
 * Handles the storage location dialog's cancel button by cancelling it; the location, label and
 * saved setting stay unchanged.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class DbStoreCancelListener implements DialogInterface.OnClickListener
{
	final DbStoreLocationSetting owner;

	DbStoreCancelListener(DbStoreLocationSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
