/*
 * Dialog button handler that cancels its dialog, which also runs the dialog's cancel listener, if
 * one is set, before dismissing it.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteDialogCancelListener implements DialogInterface.OnClickListener
{
	NoteDialogCancelListener(NoteWithYourMind noteWithYourMind)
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
