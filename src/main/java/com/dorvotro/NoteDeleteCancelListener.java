/*
 * Negative button of the delete confirmation: it dismisses the dialog and leaves the list and
 * deletePosition as they were.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteDeleteCancelListener implements DialogInterface.OnClickListener
{
	NoteDeleteCancelListener(NoteDeleteLongClickListener noteDeleteLongClickListener)
	{
		this.owner = noteDeleteLongClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}

	final NoteDeleteLongClickListener owner;
}
