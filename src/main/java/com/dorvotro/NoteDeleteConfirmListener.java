/*
 * Positive button of the delete confirmation: removes the item at the activity's deletePosition,
 * which the long-click listener set just before showing the dialog, then refreshes the list.
 */
package com.dorvotro;

import android.content.DialogInterface;

final class NoteDeleteConfirmListener implements DialogInterface.OnClickListener
{
	NoteDeleteConfirmListener(NoteDeleteLongClickListener noteDeleteLongClickListener)
	{
		this.owner = noteDeleteLongClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		this.owner.activity.itemAdapter.removeAt(this.owner.activity.deletePosition);
		this.owner.activity.itemAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	final NoteDeleteLongClickListener owner;
}
