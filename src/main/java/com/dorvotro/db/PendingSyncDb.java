/*
 * SQLite helper over a single table, opened writable at construction only if the SD card is
 * mounted. While m_database is null, every method does nothing or returns null or an empty list,
 * and reopen retries the open. Entries go in by uuid with the current time and come back oldest
 * first. They are removed by uuid alone, or by uuid together with the exact time read earlier.
 */
package com.dorvotro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.SDCardAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-sync queue (WaitAutoSync.db): the uuids of notes changed on this device and not yet
 * uploaded. Queuing a uuid again moves its time forward, so deleteItems keeps an entry that was
 * queued again while its earlier version was being uploaded.
 */
public final class PendingSyncDb extends BaseDatabaseHelper {
   private static int DB_VERSION = 1;
   /**
    * uuid is UNIQUE, so the table holds at most one row per note.
    */
   private static String CREATE_WAITSYNC_TABLE = "create table if not exists waitautosync (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT UNIQUE,addtime INTEGER)";
   private SQLiteDatabase m_database = null;

   public PendingSyncDb() {
      super(SDCardAccessor.getWaitAutoSyncDbPath(), DB_VERSION);
      this.openDatabase();
   }

   private void openDatabase() {
      if(SDCardAccessor.isMounted() && this.m_database == null) {
         try {
            // A failed open leaves m_database null, so later calls are no-ops until reopen
            // succeeds.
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
      db.execSQL(CREATE_WAITSYNC_TABLE);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   public final void enqueueUpload(String uuid) {
      // A note whose uuid could not be read has nothing to upload.
      if(this.m_database != null && uuid != null) {
         // insert or replace drops the older row for the uuid and adds a new one with the new
         // time.
         String sql = "insert or replace into waitautosync ( uuid, addtime ) values (?,?)";
         this.m_database.execSQL(sql, new Object[]{uuid, String.valueOf(System.currentTimeMillis())});
      }
   }

   public final void enqueueUploads(List<String> uuids) {
      for(int i = 0; i < uuids.size(); i++) {
         this.enqueueUpload(uuids.get(i));
      }
   }

   /**
    * Removes by uuid whatever the time, unlike deleteItems.
    */
   public final void deleteEntries(List<String> uuids) {
      if(this.m_database != null) {
         for(int i = 0; i < uuids.size(); i++) {
            this.m_database.delete("waitautosync", "uuid = ?", new String[]{String.valueOf(uuids.get(i))});
         }
      }
   }

   public final void deleteItems(List<PendingSyncItem> items) {
      if(this.m_database != null) {
         for(int i = 0; i < items.size(); i++) {
            PendingSyncItem item = items.get(i);
            // Example: u queued at 100 is read for upload, and an edit requeues it at 250. This
            // delete looks for addtime 100, matches nothing, and the 250 entry stays for the next
            // upload.
            this.m_database.delete("waitautosync", "uuid = ? and addtime = ?", new String[]{item.uuid, String.valueOf(item.addTime)});
         }
      }
   }

   public final boolean hasPending(String uuid) {
      // A null uuid or an unopened database counts as nothing pending.
      return this.getEntry(uuid) != null;
   }

   public final PendingSyncItem getEntry(String uuid) {
      PendingSyncItem item = null;
      if(this.m_database != null && uuid != null) {
         // UNIQUE on uuid means the first row is the only one.
         Cursor cursor = this.m_database.rawQuery("select uuid, addtime from waitautosync where uuid = ?", new String[]{uuid});
         if(cursor.moveToFirst()) {
            item = readItem(cursor);
         }

         cursor.close();
      }

      return item;
   }

   public final List<PendingSyncItem> getAllItems() {
      List<PendingSyncItem> items = new ArrayList<PendingSyncItem>();
      if(this.m_database != null) {
         Cursor cursor = this.m_database.rawQuery("select uuid, addtime from waitautosync order by addtime", (String[])null);
         if(cursor.moveToFirst()) {
            do {
               items.add(readItem(cursor));
            } while(cursor.moveToNext());
         }

         cursor.close();
      }

      return items;
   }

   private static PendingSyncItem readItem(Cursor cursor) {
      PendingSyncItem item = new PendingSyncItem();
      item.uuid = cursor.getString(0);
      item.addTime = cursor.getLong(1);
      return item;
   }
}
