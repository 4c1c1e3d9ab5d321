/*
 * Opens a SQLite database at an explicit file path, or in memory when the name is null, and runs
 * the subclass's onCreate or onUpgrade once per version change. The opened handle is cached and
 * reused, and getReadableDatabase falls back to a read-only open when writing fails. All three
 * public methods are synchronized and share isInitializing, so calls made from inside onCreate or
 * onUpgrade fail with IllegalStateException instead of re-entering.
 */
package com.dorvotro.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public abstract class BaseDatabaseHelper {
   private static final String TAG = BaseDatabaseHelper.class.getSimpleName();
   private final CursorFactory factory;
   private SQLiteDatabase database = null;
   private boolean isInitializing = false;
   private final String name;
   private final int version;

   public BaseDatabaseHelper(String name, int version) {
      // A new file reports version 0, which is the signal to run onCreate, so 0 cannot be a target
      // version.
      if(version <= 0) {
         throw new IllegalArgumentException("Version must be >= 1, was " + version);
      } else {
         this.name = name;
         CursorFactory defaultFactory = null;
         this.factory = defaultFactory;
         this.version = version;
      }
   }

   public abstract void onCreate(SQLiteDatabase db);

   public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

   public final synchronized SQLiteDatabase getWritableDatabase() {
      SQLiteDatabase db = null;
      // A cached read-only handle from getReadableDatabase is not reused here; a writable one is
      // opened and replaces it below.
      if(this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
         db = this.database;
      } else if(this.isInitializing) {
         throw new IllegalStateException("getWritableDatabase called recursively");
      } else {
         try {
            this.isInitializing = true;
            if(this.name == null) {
               db = SQLiteDatabase.create((CursorFactory)null);
            } else {
               String path = (new File(this.name)).getPath();
               db = SQLiteDatabase.openOrCreateDatabase(path, this.factory);
            }

            int currentVersion = db.getVersion();
            // Creation or upgrade and the version stamp share one transaction: if the callback
            // throws, the version stays unchanged and the next open retries it.
            if(currentVersion != this.version) {
               db.beginTransaction();

               try {
                  if(currentVersion == 0) {
                     this.onCreate(db);
                  } else {
                     this.onUpgrade(db, currentVersion, this.version);
                  }

                  db.setVersion(this.version);
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }
            }
         } catch (Throwable e) {
            // The half-initialized handle is closed and the error rethrown, and any cached handle
            // is left as it was.
            this.isInitializing = false;
            if(db != null) {
               db.close();
            }
            throw e;
         }

         this.isInitializing = false;
         // A previously cached handle, such as a read-only one, is closed before the new writable
         // one replaces it.
         if(this.database != null) {
            try {
               this.database.close();
            } catch (Exception e) {
               ;
            }
         }

         this.database = db;
      }

      return db;
   }

   public final synchronized SQLiteDatabase getReadableDatabase() {
      SQLiteDatabase db;
      // Any open handle is accepted here, writable or not.
      if(this.database != null && this.database.isOpen()) {
         db = this.database;
      } else if(this.isInitializing) {
         throw new IllegalStateException("getReadableDatabase called recursively");
      } else {
         try {
            db = this.getWritableDatabase();
         } catch (SQLiteException e) {
            // An in-memory database has no file to reopen read-only, so the error is rethrown.
            if(this.name == null) {
               throw e;
            }

            Log.e(TAG, "Couldn\'t open " + this.name + " for writing (will try read-only):", e);

            SQLiteDatabase readOnlyDb = null;
            try {
               this.isInitializing = true;
               readOnlyDb = SQLiteDatabase.openDatabase(this.name, this.factory, SQLiteDatabase.OPEN_READONLY);
               // A read-only file cannot be created or upgraded, so a version mismatch is raised
               // as an error rather than opening the old schema.
               if(readOnlyDb.getVersion() != this.version) {
                  throw new SQLiteException("Can\'t upgrade read-only database from version " + readOnlyDb.getVersion() + " to " + this.version + ": " + this.name);
               }

               Log.w(TAG, "Opened " + this.name + " in read-only mode");
               this.database = readOnlyDb;
               db = this.database;
            } finally {
               this.isInitializing = false;
               // Closes the read-only handle only when it did not become the cached one, which
               // happens when the version check threw.
               if(readOnlyDb != null && readOnlyDb != this.database) {
                  readOnlyDb.close();
               }

            }
         }
      }

      return db;
   }

   public final synchronized void close() {
      // After close, the next get call reopens the file; closing from inside onCreate or onUpgrade
      // is rejected.
      if(this.isInitializing) {
         throw new IllegalStateException("Closed during initialization");
      } else {
         if(this.database != null && this.database.isOpen()) {
            this.database.close();
            this.database = null;
         }
      }
   }
}
