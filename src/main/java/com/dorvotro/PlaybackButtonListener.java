/*
 * A dialog button that forwards to the activity's confirmButton by performing a click on it.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class PlaybackButtonListener implements DialogInterface.OnClickListener
{
	PlaybackButtonListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.confirmButton.performClick();
	}

	final NoteWithYourMind activity;
}
