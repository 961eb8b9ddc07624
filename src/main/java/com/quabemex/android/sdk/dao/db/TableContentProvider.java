/*
 * Each method receives the database that the dispatching provider opened. Change notification is
 * done by the dispatcher, so implementations only read or write the database.
 */
package com.quabemex.android.sdk.dao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Per-table operations that QuabemexContentProvider dispatches to by the first URI path segment.
 */
public interface TableContentProvider {

    /**
     * True selects the "dir" MIME type and false selects "item".
     */
    boolean isMultiple(Uri uri);

    Uri insert(SQLiteDatabase db, Uri uri, ContentValues values);

    Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    int update(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs);

    int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);

}
