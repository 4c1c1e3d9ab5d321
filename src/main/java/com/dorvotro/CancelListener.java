/*
 * Dialog button listener for a NoteWithYourMind screen that only cancels its dialog and leaves the
 * activity untouched.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener
{
	final NoteWithYourMind mind;
	
	CancelListener(final NoteWithYourMind mind)
	{
		this.mind = mind;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
