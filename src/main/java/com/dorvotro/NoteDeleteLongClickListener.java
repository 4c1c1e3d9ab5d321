/*
 * Long-pressing a list item stores its position on the activity and opens a confirm/cancel dialog
 * whose buttons act on that stored position.
 */
package com.dorvotro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class NoteDeleteLongClickListener implements AdapterView.OnItemLongClickListener
{
	NoteDeleteLongClickListener(NoteWithYourMind noteWithYourMind)
	{
		this.activity = noteWithYourMind;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view, int which, long id)
	{
		this.activity.deletePosition = which;
		AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(this.activity);
		confirmationDialog.setMessage("确认删除吗？");
		confirmationDialog.setTitle("删除");
		confirmationDialog.setPositiveButton("确认", new NoteDeleteConfirmListener(this));
		confirmationDialog.setNegativeButton("取消", new NoteDeleteCancelListener(this));
		confirmationDialog.create().show();
		// Returning false reports the long press to the AdapterView as not consumed.
		return false;
	}

	final NoteWithYourMind activity;
}
