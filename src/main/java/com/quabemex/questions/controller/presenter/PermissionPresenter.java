package com.quabemex.questions.controller.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.view.activity.PermissionActivity;
import com.quabemex.questions.view.activity.PhotosFromGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Inheritor must override onPermitted {@link #onPermitted(List)} to specify what to do next
 * <p/>
 */
public abstract class PermissionPresenter<ViewClass extends PermissionActivity> extends
        ActivityPresenter<ViewClass> {

    /**
     * Values kept in mStorageAccessAction, telling an inheritor which storage action was pending
     * when permission was requested.
     */
    protected static final int ACTION_CAMERA = 1081;
    protected static final int ACTION_GALLERY = 1082;

    private static final String TAG = PermissionPresenter.class.getSimpleName();
    /**
     * Action which we apply after user grant permission
     */
    protected int mStorageAccessAction = -1;

    /**
     * Called only when at least one permission was granted, with just the granted ones, after the
     * application has been notified.
     */
    protected abstract void onPermitted(List<String> grantedPermissions);

    public abstract void onPermissionExplained(String permission);

    public abstract void onPermissionExplainDismiss(String permission);

    @TargetApi(Build.VERSION_CODES.M)
    protected abstract void askForPermission();

    protected void requestPermission(final String permission, final String permissionCluster) {
        // True when the user denied this permission before without blocking further prompts; the
        // cluster is then explained in a dialog before asking again.
        boolean userWasAskedBefore = ActivityCompat.shouldShowRequestPermissionRationale(mView, permission);

        if (userWasAskedBefore) {
            sLogger.log(TAG, "Permission " + permission + " request should be rational");
            rationalePermissionRequest(permissionCluster);
        } else {
            sLogger.log(TAG, "Permission " + permission + "permission request can be crude");
            // Crude permission request
            askForPermission();
        }

    }


    /**
     * Callback from android system invoking when we ask user for permissions
     * @param requestCode any real code
     * @param permissions list of asked permissions
     * @param grantResults results
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        sLogger.log(TAG, "On request permission result");
        List<String> permittedPermissions = new ArrayList<String>();

        // grantResults is parallel to permissions, so counter pairs each name with its result.
        boolean permissionGranted;
        int counter = 0;
        for (String permission : permissions) {
            permissionGranted = grantResults[counter] == PackageManager.PERMISSION_GRANTED;

            sLogger.log(TAG, "Permission '" + permissions[counter] + "' " + (permissionGranted ? "granted" : "denied"));

            counter++;
            if (permissionGranted) {
                permittedPermissions.add(permission);
            }
        }

        // An empty permissions array, or all denied, ends here and onPermitted is not called.
        if (permittedPermissions.size() < 1) {
            // All permissions was denied
            sLogger.log(TAG, "All permissions was denied");
        } else {
            // At least one permission was granted
            sLogger.log(TAG, "user granted for us " + permittedPermissions.size() + " permissions from list");
            // The application is told first, so app-wide state already reflects the grant when
            // onPermitted runs.
            QuestionsApplication.getInstance().onPermissionGranted(permittedPermissions);
            onPermitted(permittedPermissions);
        }
    }

    protected void rationalePermissionRequest(String permissionCluster) {
        mView.openPermissionRequestDialog(permissionCluster);
    }


    /**
     * Open gallery intent
     */
    public void openGallery() {
        // Set before the check so the pending action is known if the grant arrives later through
        // onPermitted.
        mStorageAccessAction = ACTION_GALLERY;
        int storageAccess = ContextCompat.checkSelfPermission(mView, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storageAccess == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(mView, PhotosFromGalleryActivity.class);
            mView.startActivityForResult(intent, REQUEST_CODE_ACTIVITY_GALLERY);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        }
    }

    /**
     * Open camera intent
     *
     * @return uri which we set in intent as "output"
     */
    public String openCamera() {
        mStorageAccessAction = ACTION_CAMERA;
        // Write access is needed because the camera output file is placed in external storage.
        int storageAccess = ContextCompat.checkSelfPermission(mView, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storageAccess == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app able to handle the capture intent nothing starts and "" is returned.
            if (takePictureIntent.resolveActivity(mView.getPackageManager()) != null) {
                Uri photoFileUri = getCapturedImageUri();
                // Continue only if the file uri was built
                if (photoFileUri != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
                    mView.startActivityForResult(takePictureIntent, REQUEST_CODE_ACTIVITY_CAMERA);
                    // Path of the file the camera app is asked to write; "" is returned instead
                    // when permission is requested, no camera app exists or storage is not
                    // writable.
                    return photoFileUri.getPath();
                }
            }
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        }
        return "";
    }

    @Nullable
    private Uri getCapturedImageUri() {
        Uri photoFileUri = null;
        // Millisecond timestamp name, e.g. mamba_1234567890123.jpg; two captures in the same
        // millisecond get the same name.
        String fileName = "mamba_" + System.currentTimeMillis() + ".jpg";

        if (isExternalStorageAvailable()) {
            // The file goes in the root of external storage; null is returned when storage is not
            // mounted writable.
            File imageFile = new File(Environment.getExternalStorageDirectory(), fileName);
            photoFileUri = Uri.fromFile(imageFile);
        }
        return photoFileUri;
    }

    /**
     * @return {@code true} if external storage is mounted and writable
     */
    protected boolean isExternalStorageAvailable() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWritable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWritable = false;
        }
        // Only MEDIA_MOUNTED gives true; a read-only mount gives false.
        return mExternalStorageAvailable && mExternalStorageWritable;
    }
}
