/*
 * Picking a row stores its adapter id as the activity's selectedId, clicks confirmButton and
 * closes the select dialog.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class NoteSelectItemListener implements AdapterView.OnItemClickListener
{
	NoteSelectItemListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int which, long id)
	{
		long selectId = ((ListAdapter) adapter.getAdapter()).getItemId(which);
		if (selectId < 0) {
			selectId = 0;
		}
		// This is set before performClick so the button's handler reads the new value; negative
		// ids such as -1 were turned into 0 above.
		this.activity.selectedId = (int) selectId;
		this.activity.confirmButton.performClick();
		this.activity.selectDialog.cancel();
	}

	final NoteWithYourMind activity;
}
