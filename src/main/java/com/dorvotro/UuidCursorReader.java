/*
 * Walks every row of the cursor and appends one RemindFilter per row, built from the _id, uuid and
 * IndexNo columns. An empty cursor adds nothing, and the caller's list is not cleared.
 */
package com.dorvotro;

import android.database.Cursor;

import java.util.List;

final class UuidCursorReader {

	public static void readUuidList(Cursor cursor, List notelist) {
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				RemindFilter indexEntry = new RemindFilter();
				indexEntry.startId = cursor.getInt(cursor.getColumnIndex("_id"));
				indexEntry.endId = cursor.getInt(cursor.getColumnIndex("uuid"));
				indexEntry.name = cursor.getString(cursor.getColumnIndex("IndexNo"));
				notelist.add(indexEntry);
			} while (cursor.moveToNext());
		}
	}
}
