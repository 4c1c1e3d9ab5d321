/*
 * Keeps linked user logins in a users table, one row per login with its origin stored as the
 * UserOrigin ordinal, in a SQLite file at the path from SDCardAccessor. saveUser and saveSinaUser
 * write rows, and the readers look rows up by origin. loadUserStatuses copies which origins have
 * rows into statusByOrigin, and getStatus then answers from that map without touching the
 * database. Every query is skipped while m_database is null, which holds until the open succeeds.
 */
package com.dorvotro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.SDCardAccessor;
import com.dorvotro.crypto.AesCrypto;
import com.dorvotro.crypto.EncryptedPayload;

import java.util.HashMap;
import java.util.Map;

public final class UserDatabase extends BaseDatabaseHelper {
   public static int STATE_NONE;
   public static int STATE_ENABLED;
   public static int STATE_INVALID;
   public static String DEFAULT_KEY;
   private static int DB_VERSION;
   private static String CREATE_USERS_TABLE;
   /**
    * Maps UserOrigin to UserStatusEntry; only loadUserStatuses rebuilds it, so it reflects the
    * table as of that call.
    */
   public Map statusByOrigin = new HashMap();
   private SQLiteDatabase m_database = null;

   static {
      STATE_NONE = 0;
      STATE_ENABLED = 1;
      STATE_INVALID = -1;
      DEFAULT_KEY = "YOUR_DEFAULT_KEY";
      DB_VERSION = 2;
      CREATE_USERS_TABLE = "create table if not exists users (_id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT,mainid  INTEGER,origin INTEGER)";
   }

   public UserDatabase() {
      super(SDCardAccessor.getUsersDbPath(), DB_VERSION);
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

   /**
    * Returns the username from the first row the query yields for origin, or null when there is
    * none or the database is closed.
    */
   public final String getUsernameByOrigin(UserOrigin origin) {
      Cursor cursor = null;
      String username = null;
      if(this.m_database != null) {
         String query = "select username from users where origin = ?";
         // Origins are matched by ordinal, for example 14 for UserOrigin_local and 1 for
         // UserOrigin_sina.
         String[] args = new String[]{String.valueOf(origin.ordinal())};
         cursor = this.m_database.rawQuery(query, args);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            if(origin == UserOrigin.UserOrigin_local) {
               // the local entry is stored encrypted
               try {
                  EncryptedPayload payload = new EncryptedPayload();
                  payload.key = AesCrypto.secondaryKeyBytes;
                  payload.cipherHex = cursor.getString(0);
                  payload.password = DEFAULT_KEY;
                  username = AesCrypto.decryptPayload(payload);
               } catch (Exception e) {
                  // A value that cannot be decrypted yields null, as if no row existed.
                  ;
               }
            } else {
               username = cursor.getString(0);
            }
         }

         cursor.close();
      }

      return username;
   }

   /**
    * Splits the stored value of the origin-1 (UserOrigin_sina) row on & into parts, which must
    * have room for three items; returns 0 when a row exists and -32768 otherwise.
    */
   public final short loadSinaAccount(String[] parts) {
      short result = 0;
      Cursor cursor = null;
      if(this.m_database != null) {
         cursor = this.m_database.rawQuery("select username from users where origin = \'1\'", (String[])null);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            String stored = cursor.getString(0);
            String separator = "&";
            // split drops trailing empty strings: a&b& gives two parts and leaves parts[2]
            // untouched, while a&& gives one part, and the next line then throws
            // ArrayIndexOutOfBoundsException.
            String[] storedParts = stored.split(separator);
            parts[0] = storedParts[0];
            parts[1] = storedParts[1];
            if(storedParts.length > 2) {
               parts[2] = storedParts[2];
            }
         } else {
            result = -32768;
         }

         cursor.close();
      } else {
         result = -32768;
      }

      return result;
   }

   public final void reopen() {
      this.openDatabase();
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      // Only the users table is created and nothing is seeded, so m_database need not be set here.
      db.execSQL(CREATE_USERS_TABLE);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * A plain insert with no uniqueness, so saving the same origin twice adds a second row, and the
    * lookups by origin then read whichever row comes first.
    */
   public final void saveUser(String username, int mainId, UserOrigin origin) {
      String sql = "insert into users ( username, mainid, origin ) values (?,?,?)";
      Object[] args = new Object[]{username, String.valueOf(mainId), String.valueOf(origin.ordinal())};
      if(this.m_database != null) {
         this.m_database.execSQL(sql, args);
      }
   }

   public final void saveSinaUser(String first, String second, String third) {
      // String.valueOf and append both turn a null argument into the text null.
      StringBuilder builder = (new StringBuilder(String.valueOf(first))).append("&").append(second).append("&").append(third);
      String joined = builder.toString();
      // Links the new row to the origin-0 user's mainid, or to -1 when no such user exists.
      int mainId = this.getMainUserId();
      UserOrigin origin = UserOrigin.UserOrigin_sina;
      this.saveUser(joined, mainId, origin);
   }

   /**
    * Returns mainid from the first row with origin 0, the ordinal of UserOrigin_xinshou, or -1
    * when there is none or the database is closed.
    */
   public final int getMainUserId() {
      int mainId = -1;
      Cursor cursor = null;
      if(this.m_database != null) {
         cursor = this.m_database.rawQuery("select mainid from users where origin = \"0\"", (String[])null);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            mainId = cursor.getInt(0);
         }

         cursor.close();
      }

      return mainId;
   }

   /**
    * Answers only from statusByOrigin; an origin absent from the last load counts as logged out.
    */
   public final UserStatus getStatus(UserOrigin origin) {
      UserStatus status = UserStatus.UserStatus_logout;
      UserStatusEntry entry = (UserStatusEntry) this.statusByOrigin.get(origin);
      if(entry != null) {
         status = entry.status;
      }

      return status;
   }

   /**
    * Clears the map first, then marks every origin that has a row as logged in; later rows for the
    * same origin replace earlier ones.
    */
   public final void loadUserStatuses() {
      Cursor cursor = null;
      this.statusByOrigin.clear();
      if(this.m_database != null) {
         cursor = this.m_database.rawQuery("select origin from users ", (String[])null);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            do {
               UserStatusEntry entry = new UserStatusEntry(this);
               entry.status = UserStatus.UserStatus_login;
               int originValue = cursor.getInt(0);
               // Only ordinals 0 and 1 are mapped. Any other origin, including local (14), leaves
               // entry.origin null and is stored under the HashMap's null key, which a lookup by a
               // named origin never reaches.
               if(originValue == 0) {
                  entry.origin = UserOrigin.UserOrigin_xinshou;
               } else if(originValue == 1) {
                  entry.origin = UserOrigin.UserOrigin_sina;
               }

               Map statuses = this.statusByOrigin;
               UserOrigin key = entry.origin;
               statuses.put(key, entry);
            } while(cursor.moveToNext());
         }

         cursor.close();
      }

   }

   /**
    * Deletes every row except those with the local origin, ordinal 14.
    */
   public final void clearNonLocalUsers() {
      if(this.m_database != null) {
         SQLiteDatabase db = this.m_database;
         String table = "users";
         String whereClause = "origin != ?";
         String[] whereArgs = new String[]{String.valueOf(UserOrigin.UserOrigin_local.ordinal())};
         db.delete(table, whereClause, whereArgs);
      }
   }
}
