/*
 * Routes the results of two asynchronous photo actions, the upload request and the upload-status
 * request, back to the callers' callbacks. A caller takes the shared ActionCallback from
 * getActionCallback, starts the action, and then registers its own callback under the returned
 * call id with link. When the action reports back, the matching ActionCallback fetches that
 * callback by request id through excludeCallback. It then turns the ActionData into onSuccess or
 * onFail. Caller callbacks are stored only through WeakReference, in two SparseArrays keyed by
 * call id, one per action kind.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.UploadingSocialPhotosStatusData;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

import java.lang.ref.WeakReference;

public class UploadSocialPhotosCallbackAdapter extends CallbackAdapter {

    /**
     * Status requests succeed only when the data is UploadingSocialPhotosStatusData. Any other
     * data type becomes a failure.
     */
    protected ActionCallback mUploadSocialPhotosStatusCallback = new ActionCallback() {
        @Override
        public void onProgress(int requestId, int progress) {
        }

        @Override
        public void onSuccess(int requestId, ActionData data) {
            PhotoManager.UploadSocialPhotosStatusCallback callback = excludeCallback(
                    mUploadSocialPhotosStatusCallbacks, requestId);
            if (callback != null) {
                if (UploadingSocialPhotosStatusData.class.isInstance(data)) {
                    callback.onSuccess(requestId,
                            ((UploadingSocialPhotosStatusData) data).getSocialPhotosUploadStatus());
                } else {
                    // Unexpected success data is passed on as the error if it happens to be an
                    // SDKActionErrorData, and as null otherwise. For example, a VendorsListData
                    // arriving here reaches the caller as onFail(requestId, null).
                    callback.onFail(requestId, SDKActionErrorData.class.isInstance(data)
                            ? (SDKActionErrorData) data : null);
                }
            }
        }

        @Override
        public void onFail(int requestId, SDKActionErrorData error) {
            PhotoManager.UploadSocialPhotosStatusCallback callback = excludeCallback(
                    mUploadSocialPhotosStatusCallbacks, requestId);
            if (callback != null) {
                // A null error fails isInstance and is forwarded as null, so the caller may
                // receive a null error.
                callback.onFail(requestId, SDKActionErrorData.class.isInstance(error)
                        ? error : null);
            }
        }
    };

    /**
     * Every status request shares this one listener. Requests are told apart only by the request
     * id used as the key in link.
     */
    public ActionCallback getActionCallback(PhotoManager.UploadSocialPhotosStatusCallback callback) {
        return mUploadSocialPhotosStatusCallback;
    }

    public int link(PhotoManager.UploadSocialPhotosStatusCallback callback, int callId) {
        // clearCode runs on the call id before the new entry is stored. SparseArray.put also
        // replaces any existing value under the same key, so at most one callback is kept per call
        // id.
        clearCode(mUploadSocialPhotosStatusCallbacks, callId);
        mUploadSocialPhotosStatusCallbacks.put(callId, new WeakReference<>(callback));
        return callId;
    }

    protected ActionCallback mUploadSocialPhotosCallback = new ActionCallback() {
        @Override
        public void onProgress(int requestId, int progress) {
        }

        @Override
        public void onSuccess(int requestId, ActionData data) {
            PhotoManager.UploadSocialPhotosCallback callback = excludeCallback(
                    mUploadSocialPhotosCallbacks, requestId);
            if (callback != null) {
                if (UploadingSocialPhotosData.class.isInstance(data)) {
                    // The id reported on success is the one carried inside
                    // UploadingSocialPhotosData, which is separate from the action's requestId
                    // used to find the callback.
                    callback.onSuccess(requestId, ((UploadingSocialPhotosData) data).getRequestId());
                } else {
                    callback.onFail(requestId, SDKActionErrorData.class.isInstance(data)
                            ? (SDKActionErrorData) data : null);
                }
            }
        }

        @Override
        public void onFail(int requestId, SDKActionErrorData error) {
            PhotoManager.UploadSocialPhotosCallback callback = excludeCallback(
                    mUploadSocialPhotosCallbacks, requestId);
            if (callback != null) {
                callback.onFail(requestId, SDKActionErrorData.class.isInstance(error)
                        ? error : null);
            }
        }
    };

    /**
     * Keyed by the call id returned from the action manager and filled by link.
     */
    private SparseArray<WeakReference<PhotoManager.UploadSocialPhotosCallback>> mUploadSocialPhotosCallbacks = new SparseArray<>();
    private SparseArray<WeakReference<PhotoManager.UploadSocialPhotosStatusCallback>> mUploadSocialPhotosStatusCallbacks = new SparseArray<>();

    public ActionCallback getActionCallback(PhotoManager.UploadSocialPhotosCallback callback) {
        return mUploadSocialPhotosCallback;
    }

    public int link(PhotoManager.UploadSocialPhotosCallback callback, int callId) {
        clearCode(mUploadSocialPhotosCallbacks, callId);
        mUploadSocialPhotosCallbacks.put(callId, new WeakReference<>(callback));
        return callId;
    }

}
