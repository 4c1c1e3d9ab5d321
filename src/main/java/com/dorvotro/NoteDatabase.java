package com.dorvotro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.db.BaseDatabaseHelper;

final class NoteDatabase extends BaseDatabaseHelper 
{
	// 定义数据库对象
	SQLiteDatabase database7 = null;

	public NoteDatabase(String dbName)
	{
		super(dbName, 1);

		// 获得写权限
		database7 = this.getWritableDatabase();
	}

	// 获得指向日志数据库的Cursor
	public Cursor getNotesCursor()
	{
		// 获得数据库对象
		if (database7 == null)
		{
			database7 = this.getWritableDatabase();
		}

		// 获得指向日志的cursor
		return DbQueries.queryNotes(database7);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public String getNotesText()
	{
		// 获得数据库对象
		if (database7 == null)
		{
			database7 = this.getWritableDatabase();
		}
		return DbQueries.getPassword(database7);
	}

}
