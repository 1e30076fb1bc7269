/*
 * Opens the SDK's SQLite database, which holds the table of accounts signed in on this device
 * (gaea_account: uid, login account, type, tokens, and latest_login 1 for the last one used).
 */
package com.welbetec.gaeagame.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GaeaGameDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "gaeagame.db";
    public static final String TABLE_ACCOUNT = "gaea_account";
    private static final int DB_VERSION = 1;

    public GaeaGameDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
                + " login_account TEXT, type TEXT, access_token TEXT, refresh_token TEXT, latest_login INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
