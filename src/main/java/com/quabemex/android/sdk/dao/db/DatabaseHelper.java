/*
 * Both onCreate and onUpgrade run SearchDatabaseProvider.SQL_CREATE_TABLE, so the database holds
 * only the profiles table.
 */
package com.quabemex.android.sdk.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "quabemex_sdk" database at version 1 and creates the profiles table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quabemex_sdk";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SearchDatabaseProvider.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            // An upgrade from version 1 reruns the create script. Because the script uses IF NOT
            // EXISTS, an existing profiles table and its rows are kept.
            db.execSQL(SearchDatabaseProvider.SQL_CREATE_TABLE);
        }
    }

}
