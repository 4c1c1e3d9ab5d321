/*
 * Static helpers that run raw SQL reads against a database handle the caller supplies.
 */
package com.dorvotro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class DbQueries {
    /**
     * Returns the password column of the first PassWord row, or null when db is null, the table
     * has no rows, or any query step throws.
     */
    static String getPassword(SQLiteDatabase db) {
        String strPwd = null;

        if (null != db) {
            try {
                Cursor cursor = db.rawQuery("select * from PassWord", null);

                if (cursor.moveToFirst()) {
                    strPwd = cursor.getString(cursor.getColumnIndex("password"));
                }

                cursor.close();
            } catch (Exception e) {
            }
        }

        return strPwd;
    }

    /**
     * Returns a cursor over every Notes row, which the caller must close; any exception, including
     * the one a null db raises, yields null instead.
     */
    static Cursor queryNotes(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select * from Notes", null);
        } catch (Exception e) {
        }

        return cursor;
    }

}
