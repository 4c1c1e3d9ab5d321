/*
 * SQLite helper for the widget table, opened writable at construction when the SD card is mounted.
 * While m_database is null, queries return null and changes do nothing, and reopen retries.
 * addWidget picks a slot, inserts the row and redraws the widgets through NoteWidgetHelper;
 * deleteByIndexNo redraws only on request, and deleteByUuid never does.
 */
package com.dorvotro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.NoteWidgetHelper;
import com.dorvotro.RemindFilter;
import com.dorvotro.SDCardAccessor;

/**
 * The notes pinned to the home-screen widgets: one row per slot, with the slot number in column
 * uuid and the note's uuid in column IndexNo (as UuidCursorReader reads them).
 */
public final class WidgetDb extends BaseDatabaseHelper {
   private static final int DB_VERSION = 1;
   private static final String CREATE_WIDGET_TABLE = "create table if not exists widget (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid INTEGER,IndexNo TEXT)";
   private final Context context;
   private SQLiteDatabase m_database = null;

   public WidgetDb(Context context) {
      super(SDCardAccessor.getWidgetDbPath(), DB_VERSION);
      this.context = context;
      this.openDatabase();
   }

   private void openDatabase() {
      if(SDCardAccessor.isMounted() && this.m_database == null) {
         try {
            this.m_database = this.getWritableDatabase();
         } catch (Exception e) {
            ;
         }
      }
   }

   public final void reopen() {
      this.openDatabase();
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.execSQL(CREATE_WIDGET_TABLE);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /** Every pinned note, by ascending slot; null without the database. */
   public final Cursor queryAllOrdered() {
      return this.m_database == null ? null : this.m_database.rawQuery("select * from widget order by uuid", null);
   }

   public final Cursor queryByIndexNo(String indexNo) {
      return this.m_database == null ? null : this.m_database.rawQuery("select * from widget where IndexNo = ?", new String[]{String.valueOf(indexNo)});
   }

   /** Unpins the note; with notify the widgets are told to redraw. */
   public final void deleteByIndexNo(String indexNo, boolean notify) {
      if(this.m_database != null) {
         this.m_database.delete("widget", "IndexNo = ?", new String[]{String.valueOf(indexNo)});
         if(notify) {
            NoteWidgetHelper.notifyWidgetUpdate(this.context);
         }
      }
   }

   /** Empties widget slot slot. */
   public final void deleteByUuid(int slot) {
      if(this.m_database != null) {
         this.m_database.delete("widget", "uuid = ?", new String[]{String.valueOf(slot)});
      }
   }

   /**
    * Pins filter.name to slot filter.endId, or to the lowest free slot when endId is unset, and
    * redraws the widgets. Returns the row id, or RemindFilter.UNSET when it fails.
    */
   public final long addWidget(RemindFilter filter) {
      // Returned unchanged when the database is not open.
      long id = RemindFilter.UNSET.intValue();
      if(this.m_database != null) {
         // endId is unboxed, so it must not be null.
         int slot = filter.endId.intValue();
         if(slot == RemindFilter.UNSET.intValue()) {
            slot = 0;
            // Not null here, since m_database was checked above.
            Cursor cursor = this.queryAllOrdered();
            // The cursor is sorted by slot, so one pass finds the first gap. Example: slots 0, 1,
            // 3 move slot from 0 to 1 to 2, then 3 does not match, giving 2. A full run 0, 1, 2
            // gives 3.
            while(cursor.moveToNext()) {
               if(cursor.getInt(cursor.getColumnIndex("uuid")) == slot) {
                  slot++;
               }
            }
            cursor.close();
         }
         ContentValues values = new ContentValues();
         // An explicit endId is used as is, even when a row already holds that slot.
         values.put("uuid", Integer.valueOf(slot));
         values.put("IndexNo", filter.name);
         // SQLiteDatabase.insert returns -1 on failure; the widgets are notified either way.
         id = this.m_database.insert("widget", null, values);
         NoteWidgetHelper.notifyWidgetUpdate(this.context);
      }
      return id;
   }
}
