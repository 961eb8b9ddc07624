/*
 * Content provider that serves each request by picking a TableContentProvider class from the URI's
 * first path segment. Only the "users" segment, mapped to SearchDatabaseProvider, is registered. A
 * fresh table provider is created by reflection for every call and handed a database from
 * DatabaseHelper. insert, update and delete notify observers of the request URI, and query
 * registers that URI on the returned cursor so observers learn of those writes.
 */
package com.quabemex.android.sdk.dao.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class QuabemexContentProvider extends ContentProvider {

    private static final String TAG = QuabemexContentProvider.class.getSimpleName();

    private SQLiteOpenHelper mDbHelper;

    /**
     * Maps segment 0 of a URI to the implementation class. Each class needs a public no-argument
     * constructor, because newInstance creates it.
     */
    private Map<String, Class<? extends TableContentProvider>> methods;

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        methods = new HashMap<>();
        methods.put(SearchDatabaseProvider.URI_SEGMENT, SearchDatabaseProvider.class);
        return true;
    }

    private TableContentProvider getTableContentProvider(Uri uri) {
        Class<? extends TableContentProvider> clazz = methods.get(UriUtils.getSegment(uri, 0));
        // A URI whose first segment is not registered fails with IllegalArgumentException("Unknown
        // table").
        if (clazz == null) {
            throw new IllegalArgumentException("Unknown table");
        }
        TableContentProvider tcp = null;
        try {
            tcp = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // If reflection fails, the exception is logged and null is returned to the caller.
            QuabemexSDK.getInstance().getLogger().log(TAG, "getTableContentProvider", e);
        }
        return tcp;
    }

    @Override
    public String getType(Uri uri) {
        TableContentProvider tcp = getTableContentProvider(uri);
        // For example, a collection URI yields "vnd.android.cursor.dir/vnd.<authority>.users", and
        // a URI with a numeric id yields "item" in place of "dir".
        return String.format("vnd.android.cursor.%s/vnd.%s.%s",
                (tcp.isMultiple(uri) ? "dir" : "item"), getContext().getString(R.string.content_provider_authority),
                UriUtils.getSegment(uri, 0));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        TableContentProvider tcp = getTableContentProvider(uri);
        Uri insertedUri = tcp.insert(db, uri, values);
        // The third argument false means the change is not requested to sync to the network.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return insertedUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // ContentProvider.bulkInsert by default calls insert once per row. This transaction lets
        // all rows commit together and gives one commit instead of one per row.
        db.beginTransaction();
        try {
            super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The input array length is reported whatever each individual insert returned.
        return values.length;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        TableContentProvider tcp = getTableContentProvider(uri);
        Cursor c = tcp.query(db, uri, projection, selection, selectionArgs, sortOrder);
        // Lets cursors returned here be told about later notifyChange calls on the same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        TableContentProvider tcp = getTableContentProvider(uri);
        int updatedCount = tcp.update(db, uri, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return updatedCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        TableContentProvider tcp = getTableContentProvider(uri);
        int deletedCount = tcp.delete(db, uri, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return deletedCount;
    }

}
