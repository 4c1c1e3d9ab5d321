/*
 * Keeps the app password, hex-encrypted with secondaryKeyBytes, in a single psd row with _id 1,
 * plus one protection-question row in mp, in a SQLite file at the path from SDCardAccessor. The
 * first open runs onCreate, which stores a fixed initial password and then replaces it with
 * AppState's cached password. savePassword and loadPassword are the write and read sides of the
 * same encryption, and every operation depends on m_database, which stays null until the open
 * succeeds.
 */
package com.dorvotro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.AppState;
import com.dorvotro.JustActivityBase;
import com.dorvotro.SDCardAccessor;
import com.dorvotro.crypto.AesCrypto;
import com.dorvotro.crypto.EncryptedPayload;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PasswordDatabase extends BaseDatabaseHelper {
   public static int STATE_NONE;
   public static int STATE_ENABLED;
   public static int STATE_INVALID;
   public static String DEFAULT_KEY;
   private static int DB_VERSION;
   private static String CREATE_PSD_TABLE;
   private static String CREATE_MP_TABLE;
   private static String CREATE_USERS_TABLE;
   /**
    * Null until an open succeeds; savePassword throws while it is null.
    */
   private SQLiteDatabase m_database = null;

   static {
      STATE_NONE = 0;
      STATE_ENABLED = 1;
      STATE_INVALID = -1;
      DEFAULT_KEY = "YOUR_DEFAULT_KEY";
      DB_VERSION = 2;
      CREATE_PSD_TABLE = "create table if not exists psd (_id INTEGER PRIMARY key autoincrement ,passwd TEXT,Reserved_one  TEXT,Reserved_two  TEXT)";
      CREATE_MP_TABLE = "create table if not exists mp (_id INTEGER PRIMARY  key autoincrement ,IsProtect  int,Q_one  TEXT,A_one  TEXT,Q_two  TEXT,A_two  TEXT,Reserved_one  TEXT,Reserved_two  TEXT )";
      CREATE_USERS_TABLE = "create table if not exists users (_id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT,mainid  INTEGER,origin INTEGER)";
   }

   public PasswordDatabase() {
      super(SDCardAccessor.getDwpDbPath(), DB_VERSION);
      this.openDatabase();
   }

   /**
    * Failures are swallowed, leaving m_database null, and a handle already held is never replaced.
    */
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
      // Assigned here because getWritableDatabase has not returned yet, and savePassword would
      // otherwise throw for a closed database.
      this.m_database = db;
      db.execSQL(CREATE_PSD_TABLE);
      db.execSQL(CREATE_MP_TABLE);
      String defaultPassword = "123456";

      try {
         // Failures here and below are only printed, so the tables and the version are committed
         // even if no password row was written.
         this.savePassword(defaultPassword);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Seeds row _id 1 with two fixed question texts, empty answers and IsProtect 0; insert or
      // replace keeps it a single row if this runs again.
      StringBuilder insertBuilder = new StringBuilder("insert or replace into mp ( _id, Q_one, A_one, Q_two, A_two,  IsProtect  ) values (\"1\",\"");
      String question1 = "\u5bc6\u4fdd\u95ee\u98981";
      StringBuilder withQuestion1 = insertBuilder.append(question1).append("\",\"").append("").append("\",\"");
      String question2 = "\u5bc6\u4fdd\u95ee\u98982";
      String insertProtect = withQuestion1.append(question2).append("\",\"").append("").append("\",\"0\")").toString();
      if(this.m_database != null) {
         this.m_database.execSQL(insertProtect);
      }

      // When AppState holds no password yet, AppState is first asked to load it from its own
      // database, before passwordCache is saved below.
      if(AppState.password.equals("")) {
         AppState.getNoteDbHelper(JustActivityBase.mCtxApplication);
         AppState.loadPasswordFromDb();
      }

      try {
         String cachedPassword = AppState.passwordCache;
         // Writes _id 1 again, replacing the initial password stored above.
         this.savePassword(cachedPassword);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * Always writes _id 1, so psd keeps one password row. An empty or null ciphertext writes
    * nothing, crypto errors propagate to the caller, and a closed database raises
    * IllegalStateException.
    */
   public final void savePassword(String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
      byte[] key = AesCrypto.secondaryKeyBytes;
      String encrypted = AesCrypto.encryptToHex(key, password);
      if(encrypted != null && !encrypted.equals("")) {
         String sql = "insert or replace into psd ( passwd, _id ) values (\"" + encrypted + "\", \"" + "1" + "\" )";
         if(this.m_database != null) {
            this.m_database.execSQL(sql);
         } else {
            throw new IllegalStateException("password database not open");
         }

      }
   }

   /**
    * Reads the first passwd value, which stays null when there is no row or no database, and
    * decrypts it with secondaryKeyBytes and DEFAULT_KEY.
    */
   public final String loadPassword() {
      Cursor cursor = null;
      String stored = null;
      if(this.m_database != null) {
         cursor = this.m_database.rawQuery("select passwd from  psd", (String[])null);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            stored = cursor.getString(0);
         }

         cursor.close();
      }

      // stays empty, which no entry matches, when nothing can be decrypted
      String password = "";

      try {
         EncryptedPayload payload = new EncryptedPayload();
         payload.key = AesCrypto.secondaryKeyBytes;
         payload.cipherHex = stored;
         payload.password = DEFAULT_KEY;
         password = AesCrypto.decryptPayload(payload);
      } catch (Exception e) {
         ;
      }

      return password;
   }
}
