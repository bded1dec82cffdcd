/*
 * Creates and versions the SQLite file behind the passport account store. The two tables are not
 * linked by a foreign key: an account's extras are found by matching the same openid text, and any
 * number of extras rows may share one openid.
 */
package com.evmerel.account.base.passport.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the passport account store: one row per account in "accounts" (openid, token) and
 * its key/value extras in "extras".
 */
public class AccountPassportOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "account_passport.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes every stored
     * account and extra.
     */
    public static final int DATABASE_VERSION = 1;

    public AccountPassportOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT NOT NULL, vivotoken TEXT)");
        db.execSQL("CREATE TABLE extras (_id INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT NOT NULL, account_key TEXT NOT NULL, account_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is carried over on upgrade: whatever the old and new versions are, both tables
        // are dropped and then recreated empty.
        db.execSQL("DROP TABLE IF EXISTS accounts");
        db.execSQL("DROP TABLE IF EXISTS extras");
        onCreate(db);
    }
}
