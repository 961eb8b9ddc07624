package com.quabemex.questions.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The device's media store as far as the photo jobs need it: lists the pictures given, and scans
 * the file a camera is asked to write (Android scans a file:// output Uri of an app targeting API 28
 * before the camera starts), keeping its file Uri.
 */
public class MediaStoreProvider extends ContentProvider {
    static Cursor sPictures;
    static String sScanned;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return sPictures;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        sScanned = arg;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
