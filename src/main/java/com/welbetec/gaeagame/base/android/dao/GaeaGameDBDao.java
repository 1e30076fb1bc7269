/*
 * The local account store: reads and writes rows of the gaea_account table through the SDK's
 * GaeaGameDBHelper, which it keeps in GaeaGame.db so that the destroy hook can close it; a closed
 * (null) helper is opened again on the next use. Values go into the SQL as parameters.
 */
package com.welbetec.gaeagame.base.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.sqlite.GaeaGameDBHelper;

import java.util.ArrayList;
import java.util.List;

public class GaeaGameDBDao {

    private static final String TABLE = "gaea_account";
    /**
     * Made once with the first caller's context; contexts passed on later calls are ignored.
     */
    private static GaeaGameDBDao instance;
    private final Context context;

    private GaeaGameDBDao(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity
        // after it finishes.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling at once still share a single instance.
     */
    public static synchronized GaeaGameDBDao getInstance(Context context) {
        if (instance == null) {
            instance = new GaeaGameDBDao(context);
        }
        return instance;
    }

    private SQLiteDatabase database() {
        // The class lock stops two threads from each building a helper when GaeaGame.db is null.
        // getWritableDatabase creates the file and table (GaeaGameDBHelper.onCreate) on first use.
        synchronized (GaeaGameDBDao.class) {
            if (GaeaGame.db == null) {
                GaeaGame.db = new GaeaGameDBHelper(context);
            }
            return GaeaGame.db.getWritableDatabase();
        }
    }

    public boolean isNoGaeaAccount() {
        // Counts every row, so this is true only for an empty table.
        return DatabaseUtils.queryNumEntries(database(), TABLE) == 0;
    }

    public GaeaGameAccount selectLatestLoginGaeaAccount() {
        // If several rows carry latest_login 1, the one with the highest id wins, since select
        // sorts by id DESC.
        List<GaeaGameAccount> accounts = select("latest_login = ?", new String[]{"1"});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** The accounts not used last, newest first. */
    public List<GaeaGameAccount> selectNoLatestLoginGaeaAccounts() {
        return select("latest_login = ?", new String[]{"0"});
    }

    public GaeaGameAccount selectGaeaAccount(String uid) {
        // When a uid appears in more than one row, the newest row is returned.
        List<GaeaGameAccount> accounts = select("uid = ?", new String[]{uid});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** The stored row of the same account (same uid), or null. */
    public GaeaGameAccount existGaeaAccount(GaeaGameAccount account) {
        return selectGaeaAccount(account.getUid());
    }

    public void insertGaeaAccount(GaeaGameAccount account) {
        // No check for an existing uid: inserting the same account twice leaves two rows, and the
        // lookups by uid then return the newer one.
        database().insert(TABLE, null, values(account));
    }

    public void updateGaeaAccount(GaeaGameAccount account) {
        // Overwrites every column except id with the object's values, nulls included, in the row
        // whose id matches.
        database().update(TABLE, values(account), "id = ?", new String[]{String.valueOf(account.getId())});
    }

    public void deleteGaeaAccount(String uid) {
        // Removes every row with this uid, duplicates too.
        database().delete(TABLE, "uid = ?", new String[]{uid});
    }

    public void deleteGaeaAccounts() {
        // A null where clause deletes all rows.
        database().delete(TABLE, null, null);
    }

    /**
     * The keys must match the column names in GaeaGameDBHelper.onCreate. id is left out so that an
     * insert gets a new key and an update keeps the old one.
     */
    private static ContentValues values(GaeaGameAccount account) {
        ContentValues values = new ContentValues();
        values.put("uid", account.getUid());
        values.put("login_account", account.getLoginAccount());
        values.put("type", account.getType());
        values.put("access_token", account.getAccessToken());
        values.put("refresh_token", account.getRefreshToken());
        values.put("latest_login", account.getLatestLogin());
        return values;
    }

    private List<GaeaGameAccount> select(String where, String[] args) {
        List<GaeaGameAccount> accounts = new ArrayList<>();
        // Null columns selects them all; "id DESC" returns newer rows first.
        Cursor cursor = database().query(TABLE, null, where, args, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                GaeaGameAccount account = new GaeaGameAccount();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                // column, rather than reading index -1.
                account.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                account.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                account.setLoginAccount(cursor.getString(cursor.getColumnIndexOrThrow("login_account")));
                account.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                account.setAccessToken(cursor.getString(cursor.getColumnIndexOrThrow("access_token")));
                account.setRefreshToken(cursor.getString(cursor.getColumnIndexOrThrow("refresh_token")));
                account.setLatestLogin(cursor.getInt(cursor.getColumnIndexOrThrow("latest_login")));
                accounts.add(account);
            }
        } finally {
            // Runs even if a read throws, so the cursor is always released.
            cursor.close();
        }
        return accounts;
    }
}
