/*
 * The tapped row picks a ShareHelper method for the current text of contentEdit, then the menu
 * dialog is cancelled.
 */
package com.dorvotro;

import android.view.View;
import android.widget.AdapterView;

final class NoteMenuItemClickListener implements AdapterView.OnItemClickListener
{
	NoteMenuItemClickListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int which, long id)
	{
		String text = this.activity.contentEdit.getText().toString();
		// Positions 0 to 3 map to share, shareByEmail, shareToWeibo and shareByOther, and only the
		// email call also gets voiceFile. Any other position shares nothing but still closes the
		// menu.
		if (which == 0) {
			ShareHelper.share(this.activity, text, this.activity.itemAdapter);
		} else if (which == 1) {
			ShareHelper.shareByEmail(this.activity, text, this.activity.voiceFile, this.activity.itemAdapter);
		} else if (which == 2) {
			ShareHelper.shareToWeibo(this.activity, text, this.activity.itemAdapter);
		} else if (which == 3) {
			ShareHelper.shareByOther(this.activity, text, this.activity.itemAdapter);
		}
		this.activity.menuDialog.cancel();
	}

	final NoteWithYourMind activity;
}
