/*
 * Opens the note database at the path SDCardAccessor gives, at schema version 3, and leaves both
 * table creation and upgrade to the NoteDatabase set through setNoteDatabase.
 */
package com.dorvotro;

import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.db.BaseDatabaseHelper;

/**笔记本数据库的辅助类
 *建表和升级交给 NoteDatabase 完成
 **/
final class SDCardNoteDatabaseHelper extends BaseDatabaseHelper {
	/**
	 * This must be set through setNoteDatabase before the file is first opened, because onCreate
	 * and onUpgrade call it.
	 */
	private NoteDatabase noteDatabase;
	
	// 构造函数
	public SDCardNoteDatabaseHelper() {
		super(SDCardAccessor.getNoteDbPath(), 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both callbacks pass on the db they receive, so NoteDatabase works on the handle being
		// opened.
		noteDatabase.createTables(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old and new version numbers are ignored; upgradeTables decides what to change.
		noteDatabase.upgradeTables(db);
	}

	public void setNoteDatabase(NoteDatabase noteDatabase) {
		this.noteDatabase = noteDatabase;
	}
	
	
}
