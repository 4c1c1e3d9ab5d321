/*
 * Applies a picked sort order: maps the row to a NoteSortType, writes the row index through
 * NoteSetting's write prefs, updates the owner's label and closes the dialog.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoteSortChoiceListener implements DialogInterface.OnClickListener
{
	final NoteSortSetting owner;

	NoteSortChoiceListener(NoteSortSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			owner.sortType = NoteSortType.DefaultSortType_CreateTime;
		}
		else if (which == 1)
		{
			owner.sortType = NoteSortType.DefaultSortType_LastModifyTime;
		}

		// 将设置值写入文件
		SharedPreferences.Editor editor = NoteSetting.getWritePrefs().edit();
		// The raw row is saved; it equals the ordinal because rows follow the enum order.
		editor.putInt("com.dorvotro.Setting_DefaultSortType", which);
		editor.commit();
		owner.updateLabel(owner.sortType);

		dialog.cancel();
	}
}
