/*
 * Holds one progress report for a social photo upload, filled by Gson from the JSON keys named in
 * each annotation: a running flag, processed and total image counts, and string-keyed maps of
 * uploaded Photo objects and of images not uploaded. Only getters are exposed, so callers can read
 * a report but not change it.
 */
package com.quabemex.android.sdk.dao.photo.social;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.Map;

public class SocialPhotosUploadStatus {

    @SerializedName("inProgress")
    private boolean mIsInProgress;

    @SerializedName("notUploadedImages")
    private Map<String, String> mNotUploadedImages;

    @SerializedName("processedImagesCount")
    private int mProcessedImagesCount;

    @SerializedName("totalImagesCount")
    private int mTotalImagesCount;

    @SerializedName("uploadedImages")
    private Map<String, Photo> mUploadedImages;

    public boolean isInProgress() {
        return mIsInProgress;
    }

    public Map<String, String> getNotUploadedImages() {
        return mNotUploadedImages;
    }

    public int getProcessedImagesCount() {
        return mProcessedImagesCount;
    }

    public int getTotalImagesCount() {
        return mTotalImagesCount;
    }

    public Map<String, Photo> getUploadedImages() {
        return mUploadedImages;
    }

    @Override
    public String toString() {
        // Only the flag and the two counts are printed; both maps are left out.
        return String.format("inProgress=%b, processedImagesCount=%d, totalImagesCount=%d", mIsInProgress,
                mProcessedImagesCount, mTotalImagesCount);
    }
}
