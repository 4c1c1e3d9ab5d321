/*
 * Cancels whichever dialog it is clicked in, so that dialog's cancel listener, if set, runs as
 * well.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteMenuCancelListener implements DialogInterface.OnClickListener
{
	NoteMenuCancelListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int cancel)
	{
		dialog.cancel();
	}

	final NoteWithYourMind activity;
}
