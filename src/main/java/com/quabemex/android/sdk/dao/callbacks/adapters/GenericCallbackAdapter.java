package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

import java.lang.ref.WeakReference;

/** Generic adapter class for action callbacks
 * <p>Callbacks registered with {@link #link(Object, int)} are held weakly and looked up by
 * request code; subclasses convert the action results and pass them to the callback in
 * {@link #onActionSuccess}, {@link #onActionProgress} and {@link #onActionFail}.</p>
 */
public abstract class GenericCallbackAdapter<C> extends CallbackAdapter {



    private static final String TAG = GenericCallbackAdapter.class.getSimpleName();

    /**
     * One shared ActionCallback serves every request. The request code selects the linked
     * callback. When the lookup returns null, the result is dropped without error.
     */
    ActionCallback mActionCallback = new ActionCallback() {

        @Override
        public void onSuccess(int requestCode, ActionData data) {
            // Success and failure look up through excludeCallback, while progress uses
            // findCallback; keep that pairing when adding handlers.
            C callback = excludeCallback(mCallbacks, requestCode);
            if (callback != null) {
                onActionSuccess(requestCode, data, callback);
            }
        }

        @Override
        public void onProgress(int requestCode, int percents) {
            C callback = findCallback(mCallbacks, requestCode);
            if (callback != null) {
                onActionProgress(requestCode, percents, callback);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            C callback = excludeCallback(mCallbacks, requestCode);
            if (callback != null) {
                onActionFail(requestCode, errorData, callback);
            }
        }
    };

    /**
     * Values are weak references, so this map never keeps a callback reachable. The caller must
     * hold its own strong reference until the result arrives, or the callback may be collected
     * first.
     */
    private SparseArray<WeakReference<C>> mCallbacks = new SparseArray<>();

    /**
     * Returns the shared {@link com.quabemex.android.sdk.controller.actions.ActionCallback} instance
     * of this adapter; the provided callback is not used here
     * <p>For more info see class documentation</p>
     */
    public ActionCallback getActionCallback(C callback) {
        // The argument is not read. All requests share this instance and are told apart only by
        // request code, so link must be called with the same code.
        return mActionCallback;
    }


    /**
     * Link callback instance to requestCode and returns same code
     * <p>For more info see class documentation</p>
     */
    public int link(C callback, int requestCode) {
        // Keyed by requestCode: linking a second callback to a code already in use replaces the
        // first. The code is returned unchanged.
        clearCode(mCallbacks, requestCode);
        mCallbacks.put(requestCode, new WeakReference<>(callback));
        return requestCode;
    }

    /**
     * Helper method for callbacks: returns data cast to dataClass, or null if it is not an instance
     */
    protected <T> T validateData(ActionData data, Class<T> dataClass) {
        // isInstance is false for null, so null data also yields null. That check guards the
        // unchecked cast.
        return !dataClass.isInstance(data) ? null : (T)data;
    }

    //---------------------------------------------------

    /**
     * Callback method for {@link ActionCallback#onSuccess(int, ActionData)}
     * <br> Param <b>callback</b> can't be <b>null</b> here!
     */
    protected abstract void onActionSuccess(int requestCode, ActionData data, C callback);

    /**
     * Callback method for {@link ActionCallback#onProgress(int, int)}
     * <br> Param <b>callback</b> can't be <b>null</b> here!
     */
    protected abstract void onActionProgress(int requestCode, int percents, C callback);

    /**
     * Callback method for {@link ActionCallback#onFail(int, SDKActionErrorData)}
     * <br> Param <b>callback</b> can't be <b>null</b> here!
     */
    protected abstract void onActionFail(int requestCode, SDKActionErrorData errorData, C callback);

}
