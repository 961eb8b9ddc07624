/*
 * Loads the file paths of all images in the media store, newest first, and passes them to the
 * activity to show. When the user confirms a selection, the chosen paths go back to the caller
 * under RESULT_OK. Loading runs on start only while the cached list is empty, and only if
 * read-storage permission is already granted.
 */
package com.quabemex.questions.controller.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.quabemex.questions.view.activity.PhotosFromGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotosFromGalleryPresenter extends ActivityPresenter<PhotosFromGalleryActivity> {

    public static final String TAG = PhotosFromGalleryPresenter.class.getSimpleName();

    /**
     * Image file paths; once filled, later starts skip reloading.
     */
    private List<String> mPhotoUrls = new ArrayList<String>();

    @Override
    protected void onPresenterStart() {
        if (mPhotoUrls.isEmpty()) {
            checkPermissions();
        }
    }



    @Override
    protected void onPresenterStop() {

    }


    public void onAddClick(List<String> selectedUrls) {
        sLogger.log(TAG, " selected urls : " + selectedUrls.size());
        Intent intent = new Intent();
        // putStringArrayListExtra takes an ArrayList, so the passed list must be one at runtime or
        // the cast throws.
        intent.putStringArrayListExtra("extras.result.strings", (ArrayList<String>)selectedUrls);
        mView.setResult(Activity.RESULT_OK, intent);
        mView.finish();
    }

    /**
     * Without the permission it returns quietly and nothing is requested here; the list stays
     * empty, so the next start checks again.
     */
    protected void checkPermissions() {
        int storageAccess = ContextCompat.checkSelfPermission(mView, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storageAccess == PackageManager.PERMISSION_GRANTED) {
            sLogger.log(TAG, "Read storage permitted");
            loadPhotos();
        }

    }

    private void loadPhotos() {
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};

        // With no selection every image row is returned, sorted by DATE_TAKEN descending.
        Cursor cursor = mView.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, //Which columns to return
                null,       // Return all rows
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // Each row is visited by position; the DATA column holds the image's file path.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            mPhotoUrls.add(cursor.getString(dataColumnIndex));
        }
        cursor.close();
        // Paths are appended to mPhotoUrls, so the isEmpty check in onPresenterStart is what keeps
        // a later start from adding them twice.
        mView.showPhotos(mPhotoUrls);
    }
}
