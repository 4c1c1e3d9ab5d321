/*
 * Stores the picked row as the ringer mode without mapping it to a type, saves it, refreshes the
 * label and closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RingerChoiceListener implements DialogInterface.OnClickListener
{
	final RingerModeSetting owner;

	RingerChoiceListener(RingerModeSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.ringerMode = which;

		// 将新的设置写入文件
		SharedPreferences.Editor editor = NoteSetting.getWritePrefs().edit();
		editor.putInt("com.dorvotro.Setting_RingerMode", which);
		editor.commit();
		owner.updateLabel(owner.ringerMode);

		dialog.cancel();
	}
}
