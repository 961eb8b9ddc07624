/*
 * Handles the "profiles" table behind the "users" URI segment. The table holds profile rows for
 * each search filter. parseUri stores the optional id from segment 1 in the profileId field, and
 * isMultiple and query read it straight afterwards. This shared field works because
 * QuabemexContentProvider creates a new instance for each request. update and delete apply the
 * caller's selection to the whole table.
 */
package com.quabemex.android.sdk.dao.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quabemex.android.sdk.R;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.utils.UriUtils;

public class SearchDatabaseProvider implements TableContentProvider {

    private static final String TAG = SearchDatabaseProvider.class.getSimpleName();

    public static final String TABLE_NAME = "profiles";
    public static final String URI_SEGMENT = "users";

    public static final String COLUMN_GET_UP_TIME = "getUpTimeMillis";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_FILTER = "filter";
    public static final String COLUMN_PHOTO_URL = "squarePhotoUrl";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_IS_VIP = "isVip";
    public static final String COLUMN_IS_ONLINE = "isOnline";
    public static final String COLUMN_PHOTOS_COUNT = "photosCount";

    /**
     * UNIQUE(userId, filter) ON CONFLICT REPLACE means inserting the same user under the same
     * filter again replaces the old row instead of failing.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, getUpTimeMillis INTEGER, userId TEXT, filter TEXT, squarePhotoUrl TEXT, name TEXT, age TEXT, isVip INTEGER, isOnline INTEGER, photosCount INTEGER, UNIQUE(userId, filter) ON CONFLICT REPLACE);";

    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Null for collection URIs and for id segments that cannot be parsed.
     */
    private Integer profileId;

    private void parseUri(Uri uri) {
        String idStr = UriUtils.getSegment(uri, 1);
        if (idStr == null) {
            profileId = null;
        } else {
            try {
                // Integer.decode accepts decimal, hex and octal forms. For example, "42" gives 42,
                // "0x1F" gives 31, and "010" gives 8.
                profileId = Integer.decode(UriUtils.getSegment(uri, 1));
            } catch (NumberFormatException e) {
                QuabemexSDK.getInstance().getLogger().log(TAG, "parseUri", e);
                profileId = null;
            }
        }
    }

    @Override
    public boolean isMultiple(Uri uri) {
        parseUri(uri);
        return profileId == null;
    }

    @Override
    public Uri insert(SQLiteDatabase db, Uri uri, ContentValues values) {
        long id = db.insert(TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null result. Otherwise the
        // userId value is appended to the request URI, so values with userId 17 yield
        // .../users/17.
        return (id != -1 ? uri.buildUpon().appendPath(String.valueOf(values.get(COLUMN_USER_ID))).build() : null);
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        parseUri(uri);
        // A single-profile URI ignores the given selection, arguments and sort order and matches
        // userId to the decoded number as text. For example, a URI ending in 0x1F matches userId
        // "31".
        Cursor c = profileId == null
                ? db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder)
                : db.query(TABLE_NAME, projection, COLUMN_USER_ID + "=?", new String[]{profileId.toString()}, null, null, null);
        return c;
    }

    @Override
    public int update(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        // The delete runs in its own transaction, which commits only when delete returns without
        // throwing.
        db.beginTransaction();
        try {
            int deleted = db.delete(TABLE_NAME, selection, selectionArgs);
            db.setTransactionSuccessful();
            return deleted;
        } finally {
            db.endTransaction();
        }
    }

    public static Uri getUri(Context context) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getString(R.string.content_provider_authority))
                .appendPath(URI_SEGMENT)
                .build();
    }

}
