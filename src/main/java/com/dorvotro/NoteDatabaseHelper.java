/*
 * Opens the note database file at schema version 3 and hands table creation and upgrades to a
 * NoteDatabase callback set through setSchemaCallback.
 */
package com.dorvotro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class NoteDatabaseHelper extends SQLiteOpenHelper
{
	private NoteDatabase schemaCallback = null; //当数据库创建或版本变化的时候执行的实际操作
	
	public static String getDatabasePath(Context cxt)
	{
		return cxt.getDatabasePath("NoteWithYourMind.db").getAbsolutePath();
	}
	
	public NoteDatabaseHelper(Context cxt) 
	{//数据库版本升级，建表的SQL语句要修改
        super(cxt, "NoteWithYourMind.db", null, 3);
    }
	
	/**
	 * Must be set before the database is first opened; without a callback, onCreate and onUpgrade
	 * do nothing.
	 */
	public final void setSchemaCallback(NoteDatabase callback)
	{
		schemaCallback = callback;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) 
	{
		if(schemaCallback != null)
			schemaCallback.createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion)
	{ 
		// upgradeTables gets only the database, not oldVersion or newVersion.
		if(schemaCallback != null)
			schemaCallback.upgradeTables(db);
			
	}
}
