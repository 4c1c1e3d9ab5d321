/*
 * Applies a pick from the reminder handling dialog: row 0 sets InvalidRemindSetting_none and row 1
 * InvalidRemindSetting_autoSelectRecycle, then the row is saved, the label refreshed and the
 * dialog closed.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindHandlingChoiceListener implements
		DialogInterface.OnClickListener
{
	final RemindHandlingSetting owner;

	RemindHandlingChoiceListener(RemindHandlingSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			owner.handlingMode = RemindHandlingMode.InvalidRemindSetting_none;
		}
		else if (which == 1)
		{
			owner.handlingMode = RemindHandlingMode.InvalidRemindSetting_autoSelectRecycle;
		}

		// 将设置值写入文件
		SharedPreferences.Editor editor = NoteSetting.getWritePrefs().edit();
		// loadHandlingMode reads this back as 0 or 1, the same row numbers.
		editor.putInt("com.dorvotro.Setting_InvalidRemind", which);
		editor.commit();
		owner.updateLabel(owner.handlingMode);

		dialog.cancel();
	}
}
