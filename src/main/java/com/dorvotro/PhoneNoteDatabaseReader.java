/*
 * Opens the note database file at schema version 3 and hands its cursor and password queries to
 * DbQueries. Both getters open one writable database on first use and share it through the
 * database field. onCreate and onUpgrade are empty, so this helper itself creates and migrates no
 * tables.
 */
package com.dorvotro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库打开工具类
final class PhoneNoteDatabaseReader extends SQLiteOpenHelper
{
	//定义class
	private NoteDatabase helper = null;
	
	
	//定义数据库对象
	SQLiteDatabase database = null;
	
	
	

    public PhoneNoteDatabaseReader(Context context) 
    {
        //调用父类构造函数
        super(context, "NoteWithYourMind.db", null,3);
        
    }

    
    //获得指向日志数据库的Cursor
    public Cursor getNotesCursor()
    {
    	//获得数据库对象
    	if( this.database == null )
    	{
    		// Opened only once; getNotesText reuses the same handle, and whichever getter runs
    		// first opens it.
    		this.database = this.getWritableDatabase();
    	}
    	
    	//获得指向日志的cursor
    	return DbQueries.queryNotes(this.database);
    }
    
    
  //获得密码
    public String getNotesText()
    {
    	//获得数据库对象
    	if( this.database == null )
    	{
    		this.database = this.getWritableDatabase();
    	}
    	
    	//获得密码
    	return DbQueries.getPassword(this.database);
    }


	/**
	 * Left empty: opening a new file through this helper leaves it with no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}


	
}
