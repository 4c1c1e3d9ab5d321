/*
 * Handles a tap in the toolbar choice grid: row 0 means show and row 1 hide, then the flag is
 * saved, the label updated and the owner's dialog closed.
 */
package com.dorvotro;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class EditToolbarItemListener implements AdapterView.OnItemClickListener
{
	final EditToolbarSetting owner;

	EditToolbarItemListener(EditToolbarSetting owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id)
	{
		boolean show = false;
		if (position == 0)
		{
			show = true;
		}
		else if (position == 1)
		{
			show = false;
		}

		// 将设置值写入文件
		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putBoolean("com.dorvotro.Setting_EditNoteToolbarshow", show);
		editor.commit();
		owner.updateLabel(show);
		// Grid item clicks receive no dialog, so the owner's stored one is used.
		owner.dialog.cancel();
	}
}
