/*
 * Keeps VIP account data in a SQLite file at the path from SDCardAccessor: accountinfo holds one
 * row per username and viphistory holds one row per payment. The constructor opens the file
 * through BaseDatabaseHelper, whose first open runs onCreate to build both tables and seed a local
 * account. loadAccount reads a row, passes a copy through VipManager.syncVipInfo, and writes it
 * back with saveAccount when the copy is marked. Every method does nothing, or returns -32768,
 * while m_database is null.
 */
package com.dorvotro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvotro.AppState;
import com.dorvotro.SDCardAccessor;
import com.dorvotro.VipManager;
import com.dorvotro.crypto.AesCrypto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class AccountDatabase extends BaseDatabaseHelper {
   private static int DB_VERSION = 1;
   private static String CREATE_ACCOUNTINFO_TABLE = "create table if not exists accountinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT UNIQUE,expiredate TEXT,lastupdatetime INTEGER,vipdays  INTEGER,level INTEGER,reserved1 INTEGER,reserved2 TEXT,reserved3 TEXT,reserved4 TEXT)";
   private static String CREATE_VIPHISTORY_TABLE = "create table if not exists viphistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT UNIQUE,username TEXT,paydate TEXT,expiredate TEXT,payby TEXT,paydays  INTEGER,reserved1 INTEGER,reserved2 TEXT,reserved3 TEXT,reserved4 TEXT)";
   /**
    * Shared by all methods; stays null when SDCardAccessor.isMounted() is false or opening failed,
    * until reopen succeeds.
    */
   private SQLiteDatabase m_database = null;

   public AccountDatabase() {
      super(SDCardAccessor.getAccountDbPath(), DB_VERSION);
      this.openDatabase();
   }

   /**
    * Skipped once a handle is held, so repeated calls never replace it; any open failure is
    * swallowed and leaves m_database null.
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

   @Override
   public final void onCreate(SQLiteDatabase db) {
      // Set before any write because getWritableDatabase has not yet returned, and saveAccount
      // below refuses to write while m_database is null.
      this.m_database = db;
      db.execSQL(CREATE_ACCOUNTINFO_TABLE);
      db.execSQL(CREATE_VIPHISTORY_TABLE);
      // The value stored for the local origin is parsed below as a yyyy-MM-dd expiry date; when it
      // is null or empty, no account row is seeded.
      String localExpireDate = AppState.getSettingsStore().getUsernameByOrigin(UserOrigin.UserOrigin_local);
      if(localExpireDate != null && !localExpireDate.equals("")) {
         AccountInfo account = new AccountInfo();
         account.expireDate = localExpireDate;
         account.username = "local";
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            Date expireDate = format.parse(localExpireDate);
            Date now = new Date();
            // 86400000 ms per day
            account.vipDays = (int)((expireDate.getTime() - now.getTime()) / 86400000L);
         } catch (ParseException e) {
            // On an unparsable date, vipDays keeps its default of 0 and the account is still
            // saved.
            ;
         }

         account.level = 0;
         // Passing true stores expiredate and a fresh timestamp encrypted; this runs inside the
         // creation transaction, so an insert that throws rolls back the table creation too.
         this.saveAccount(account, true);
      }
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * Fills account from the row for username and returns 0, or returns -32768 when the database is
    * closed or no row exists; username is set on account in every case, other fields only when a
    * row is found.
    */
   public final short loadAccount(String username, AccountInfo account) {
      account.username = username;
      Cursor cursor = null;
      if(this.m_database != null) {
         String query = "select * from accountinfo where username = ?";
         String[] args = new String[]{username};
         cursor = this.m_database.rawQuery(query, args);
      }

      int result;
      if(cursor != null) {
         if(cursor.moveToFirst()) {
            account.vipDays = cursor.getInt(cursor.getColumnIndex("vipdays"));
            account.level = cursor.getInt(cursor.getColumnIndex("level"));
            account.expireDate = cursor.getString(cursor.getColumnIndex("expiredate"));
            // Read as text because saveAccount may store encrypted hex here, which SQLite keeps as
            // text despite the INTEGER column type.
            account.lastUpdateTime = cursor.getString(cursor.getColumnIndex("lastupdatetime"));
            // The sync works on a copy; only its expiry date and update time flow back into
            // account, while vipDays and level keep the stored values.
            AccountInfo copy = account.copy();
            AccountInfo synced = VipManager.syncVipInfo(copy);
            account.expireDate = synced.expireDate;
            account.lastUpdateTime = synced.lastUpdateTime;
            // copy() never carries needsSave over, so this is true only when the sync call sets
            // it; the copy is then written unencrypted, as it stands.
            if(copy.needsSave) {
               this.saveAccount(copy, false);
            }

            result = 0;
         } else {
            result = -32768;
         }

         cursor.close();
      } else {
         result = -32768;
      }

      return (short)result;
   }

   /**
    * Retries the open, for example after SDCardAccessor reports mounted; does nothing once a
    * handle is already held.
    */
   public final void reopen() {
      this.openDatabase();
   }

   /**
    * Appends one VipHistoryEntry per viphistory row to entries without clearing it first; returns
    * 0 whenever the query ran, even for zero rows, and -32768 only when the database is closed.
    */
   public final short loadVipHistory(List entries) {
      int result = -32768;
      Cursor cursor = null;
      if(this.m_database != null) {
         cursor = this.m_database.rawQuery("select * from viphistory", (String[])null);
      }

      if(cursor != null) {
         if(cursor.moveToFirst()) {
            do {
               VipHistoryEntry entry = new VipHistoryEntry();
               entry.username = cursor.getString(cursor.getColumnIndex("username"));
               entry.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
               entry.payDate = cursor.getString(cursor.getColumnIndex("paydate"));
               entry.expireDate = cursor.getString(cursor.getColumnIndex("expiredate"));
               entry.payBy = cursor.getString(cursor.getColumnIndex("payby"));
               entry.payDays = cursor.getInt(cursor.getColumnIndex("paydays"));
               entries.add(entry);
            } while(cursor.moveToNext());
         }

         cursor.close();
         result = 0;
      }

      return (short)result;
   }

   /**
    * Upserts the row keyed on the unique username, replacing any existing one. With encrypt true,
    * expireDate and a new current-millis timestamp are hex-encrypted with primaryKeyBytes, and
    * account itself is left holding the ciphertext. If encryption throws, nothing is written and
    * -32574 is returned. Otherwise it returns 0 after a write and -32768 when the database is
    * closed.
    */
   public final short saveAccount(AccountInfo account, boolean encrypt) {
      String expireDate = account.expireDate;
      String lastUpdateTime = account.lastUpdateTime;
      int result = -32574;
      if(encrypt) {
         try {
            expireDate = AesCrypto.encryptToHex(AesCrypto.primaryKeyBytes, account.expireDate);
            String now = String.valueOf(System.currentTimeMillis());
            account.lastUpdateTime = now;
            lastUpdateTime = AesCrypto.encryptToHex(AesCrypto.primaryKeyBytes, account.lastUpdateTime);
            account.lastUpdateTime = lastUpdateTime;
            account.expireDate = expireDate;
         } catch (Exception e) {
            return (short)result;
         }
      }

      String sql = "insert or replace into accountinfo ( username, expiredate, lastupdatetime, vipdays, level,reserved1,reserved2,reserved3,reserved4 ) values (?,?,?,?,?,?,?,?,?)";
      // Numbers are bound as strings, and the INTEGER column types let SQLite store them as
      // integers; the four reserved columns always get 0.
      Object[] args = new Object[]{account.username, expireDate, lastUpdateTime, String.valueOf(account.vipDays), String.valueOf(account.level), String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0)};
      if(this.m_database != null) {
         this.m_database.execSQL(sql, args);
         result = 0;
      } else {
         result = -32768;
      }

      return (short)result;
   }

   /**
    * Each call inserts a new row under a freshly generated UUID, so entry.uuid is ignored and the
    * uuid constraint never rejects a repeated entry; nothing happens while the database is closed.
    */
   public final void addVipHistory(VipHistoryEntry entry) {
      String sql = "insert into viphistory ( uuid, username, paydate, expiredate, payby, paydays,reserved1,reserved2,reserved3,reserved4 ) values (?,?,?,?,?,?,?,?,?,?)";
      Object[] args = new Object[]{UUID.randomUUID().toString(), entry.username, entry.payDate, entry.expireDate, entry.payBy, String.valueOf(entry.payDays), String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0)};
      if(this.m_database != null) {
         this.m_database.execSQL(sql, args);
      }
   }

   /**
    * Removes the account row for username; a missing row or a closed database is silently ignored.
    */
   public final void deleteAccount(String username) {
      if(this.m_database != null) {
         SQLiteDatabase db = this.m_database;
         String whereClause = "username = ?";
         String[] whereArgs = new String[]{username};
         db.delete("accountinfo", whereClause, whereArgs);
      }
   }
}
