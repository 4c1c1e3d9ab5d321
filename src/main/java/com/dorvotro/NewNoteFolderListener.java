/*
 * Creates a folder record from the text typed into the dialog and queues it for sync. A non-empty
 * title becomes a Note stamped with the current time and parented to the current folder.
 * Afterwards the uuid of the first row that queryByParent returns for that folder is queued for
 * upload, and the list is redrawn. An empty title only shows a prompt and keeps the dialog open.
 */
package com.dorvotro;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

final class NewNoteFolderListener implements DialogInterface.OnClickListener {
	final RootViewList activity;
	private final EditText input;

	NewNoteFolderListener(RootViewList activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		String value = this.input.getText().toString();
		if (value.length() > 0) {
			Note note = new Note();
			note.title = value;
			activity.calendar = Calendar.getInstance();
			note.lastModifyTime = activity.calendar.getTimeInMillis();
			// The new folder stores the current folder id in startMinute and the current time in
			// lastModifyTime.
			note.startMinute = activity.currentFolderId;
			note.endHour = Note.alarmNone;
			activity.noteDatabase.insertNote(note);
			// Stays null when the cursor is null or empty, and in that case addUploadRec receives
			// null.
			String uuid = null;
			Cursor cursor = activity.noteDatabase.queryByParent(activity.currentFolderId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				}
				cursor.close();
			}
			AutoSyncThread autoSyncThread = AutoSyncThread.getInstance(activity);
			autoSyncThread.addUploadRec(uuid);
			activity.noteList.refreshList(AppState.unsetId);
			arg0.cancel();
		} else {
			Toast toast = Toast.makeText(activity, "请输入文件夹名称", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
