/*
 * Applies a pick from the notification mode dialog: row 0 shows the quick note notification at
 * once and row 1 removes it, then the row is saved, the label refreshed and the dialog closed.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NotifyBarChoiceListener implements DialogInterface.OnClickListener
{
	final NotifyBarSetting owner;

	NotifyBarChoiceListener(NotifyBarSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// 根据选择，更改显示模式
		if (which == 0)
		{
			owner.mode = NotifyBarMode.AutoMake_on;
			owner.settings.showQuickNotification();
		}
		else if (which == 1)
		{
			owner.mode = NotifyBarMode.AutoMake_off;
			owner.settings.cancelQuickNotification();
		}

		// 将设置值写入文件
		SharedPreferences.Editor editor = NoteSetting.getWritePrefs().edit();
		// The row index equals the ordinal, since the modes list on before off.
		editor.putInt("com.dorvotro.Setting_DisplayNotify", which);
		editor.commit();
		owner.updateLabel(owner.mode);

		dialog.cancel();
	}
}
