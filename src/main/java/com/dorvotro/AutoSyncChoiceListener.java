/*
 * Applies a row picked in the auto-sync dialog to the owning setting, saves it, refreshes the
 * button label and closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class AutoSyncChoiceListener implements DialogInterface.OnClickListener
{
	final AutoSyncSetting owner;

	AutoSyncChoiceListener(AutoSyncSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Any row other than 0 or 1 keeps the state the owner already had.
		if (which == 0)
		{
			owner.syncState = AutoSyncState.AutoSync_off;
		}
		else if (which == 1)
		{
			owner.syncState = AutoSyncState.AutoSync_on;
		}

		// 将设置值写入文件
		SharedPreferences.Editor editor = owner.prefs.edit();
		// The ordinal is saved, so off is 0 and on is 1, the values loadAutoSyncState reads back.
		editor.putInt("com.dorvotro.Setting_AutoSync", owner.syncState.ordinal());
		editor.commit();
		owner.updateLabel(owner.syncState);

		dialog.cancel();
	}
}
