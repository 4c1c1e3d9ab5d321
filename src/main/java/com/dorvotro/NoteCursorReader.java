/*
 * Copies rows from a note query cursor into Note objects. readNoteList walks every row and wraps
 * each one in a new NoteHolder, and readNoteRecord fills that holder's Note from the current row.
 * The column-to-field mapping is positional, as coded; for example, "_id" goes into startHour and
 * "isencode" goes into type. The cursor must already be on a row, and every column except
 * MediaPath must exist.
 */
package com.dorvotro;

import android.database.Cursor;

import java.util.List;

final class NoteCursorReader {

	public static void readNoteRecord(Cursor cursor, Note note) {
		note.startHour = cursor.getInt(cursor.getColumnIndex("_id"));
		note.startMinute = cursor.getInt(cursor.getColumnIndex("preid"));
		note.endHour = cursor.getInt(cursor.getColumnIndex("type"));
		note.endMinute = cursor.getInt(cursor.getColumnIndex("isremind"));
		note.remindTime = cursor.getLong(cursor.getColumnIndex("remindtime"));
		note.priority = cursor.getInt(cursor.getColumnIndex("isremindable"));
		note.status = cursor.getInt(cursor.getColumnIndex("remindtype"));
		note.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
		note.lastModifyTime = cursor.getLong(cursor.getColumnIndex("lastmodifytime"));
		note.defaultSound = cursor.getInt(cursor.getColumnIndex("iseditenable"));
		note.title = cursor.getString(cursor.getColumnIndex("detail"));
		note.content = cursor.getString(cursor.getColumnIndex("password"));
		note.type = cursor.getInt(cursor.getColumnIndex("isencode"));
		// The seven day columns, from monday to sunday, fill weekStates[0] through weekStates[6].
		// Each is narrowed to a byte, so 1 stays 1 but 256 would become 0.
		int week1 = cursor.getInt(cursor.getColumnIndex("monday"));
		note.weekStates[0] = (byte) week1;
		int week2 = cursor.getInt(cursor.getColumnIndex("tuesday"));
		note.weekStates[1] = (byte) week2;
		int week3 = cursor.getInt(cursor.getColumnIndex("wednesday"));
		note.weekStates[2] = (byte) week3;
		int week4 = cursor.getInt(cursor.getColumnIndex("thursday"));
		note.weekStates[3] = (byte) week4;
		int week5 = cursor.getInt(cursor.getColumnIndex("friday"));
		note.weekStates[4] = (byte) week5;
		int week6 = cursor.getInt(cursor.getColumnIndex("staturday"));
		note.weekStates[5] = (byte) week6;
		int week7 = cursor.getInt(cursor.getColumnIndex("sunday"));
		note.weekStates[6] = (byte) week7;
		note.flag = cursor.getInt(cursor.getColumnIndex("ishavevoice"));
		note.remark = cursor.getString(cursor.getColumnIndex("audiodataname"));
		note.ringFlag = cursor.getInt(cursor.getColumnIndex("isring"));
		note.color = cursor.getInt(cursor.getColumnIndex("isvibrate"));
		note.extra = cursor.getString(cursor.getColumnIndex("uuid"));
		// 列MediaPath可能不存在
		int mediaPathIndex = cursor.getColumnIndex("MediaPath");
		// getColumnIndex gives -1 when the column is absent. In that case ringtone keeps whatever
		// value it already had.
		if (-1 != mediaPathIndex) {
			note.ringtone = cursor.getString(mediaPathIndex);
		}
	}

	/**
	 * An empty cursor adds nothing. Otherwise every row from the first onward is appended to the
	 * caller's list, which is not cleared first.
	 */
	public static void readNoteList(Cursor cursor, List notelist) {
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				NoteHolder noteholder = new NoteHolder();
				Note note = noteholder.data;
				NoteCursorReader.readNoteRecord(cursor, note);
				notelist.add(noteholder);
			} while (cursor.moveToNext());
		}
	}
}
