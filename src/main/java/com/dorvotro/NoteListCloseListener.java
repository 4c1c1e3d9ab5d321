/*
 * Tapping any item calls NoteWithYourMind.addHandwritingPicture for the activity, whatever the
 * position, then cancels the menu dialog.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;

final class NoteListCloseListener implements AdapterView.OnItemClickListener
{
	NoteListCloseListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int which, long id)
	{
		NoteWithYourMind.addHandwritingPicture(this.activity);
		this.activity.menuDialog.cancel();
	}

	final NoteWithYourMind activity;
}
