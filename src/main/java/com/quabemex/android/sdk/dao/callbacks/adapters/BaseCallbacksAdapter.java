/*
 * Routes the results of form and plain-message actions back to the caller's callback by action
 * code. A caller links its callback to the code of the action it started and gives the action the
 * shared ActionCallback for that callback kind. When the action succeeds or fails, the shared
 * callback removes the entry for that code and converts the ActionData for the caller. Entries are
 * weak references, so a callback collected before the result arrives receives nothing, and each
 * entry answers only one result.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ApiMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;

import java.lang.ref.WeakReference;

public class BaseCallbacksAdapter extends CallbackAdapter {
    private static final String TAG = BaseCallbacksAdapter.class.getSimpleName();

    /**
     * These hold pending callbacks keyed by action code; an entry lives from link until the first
     * success or failure for that code.
     */
    private SparseArray<WeakReference<BaseCallbacks.GetFormCallback>> mGetFormCallbacks = new SparseArray<WeakReference<BaseCallbacks.GetFormCallback>>();
    private SparseArray<WeakReference<BaseCallbacks.PostFormCallback>> mPostFormCallbacks = new SparseArray<WeakReference<BaseCallbacks.PostFormCallback>>();
    private SparseArray<WeakReference<BaseCallbacks.SuccessCallback>> mSuccessCallbacks = new SparseArray<WeakReference<BaseCallbacks.SuccessCallback>>();

    /**
     * Progress is ignored. A FormBuilderData result yields its form, and any other data yields a
     * null form.
     */
    private ActionCallback mGetFormAC = new ActionCallback() {
        @Override
        public void onProgress(int actionCode, int progress) {
        }

        @Override
        public void onSuccess(int actionCode, ActionData actionData) {
            // The entry is removed before the call out, so a second result with the same code
            // finds nothing.
            BaseCallbacks.GetFormCallback getFormCallback = excludeCallback(mGetFormCallbacks, actionCode);
            if (getFormCallback != null) {
                getFormCallback.onSuccess(
                        actionCode,
                        FormBuilderData.class.isInstance(actionData) ? ((FormBuilderData) actionData).getForm() : null
                );
            }
        }

        @Override
        public void onFail(int actionCode, SDKActionErrorData errorData) {
            BaseCallbacks.GetFormCallback getFormCallback = excludeCallback(mGetFormCallbacks, actionCode);
            if (getFormCallback != null) {
                // isInstance is false for null, so a missing error reaches the caller as null.
                getFormCallback.onFail(
                        actionCode,
                        SDKActionErrorData.class.isInstance(errorData) ? errorData : null
                );
            }
        }
    };

    private ActionCallback mPostFormAC = new ActionCallback() {
        @Override
        public void onProgress(int actionCode, int progress) {
        }

        @Override
        public void onSuccess(int actionCode, ActionData actionData) {
            BaseCallbacks.PostFormCallback postFormCallback = excludeCallback(mPostFormCallbacks, actionCode);
            if (postFormCallback != null) {
                // A FormBuilderData answer is treated as a further step and goes to onNextStep.
                // Any other data ends the flow with onSuccess, carrying the ApiMessageData message
                // or null.
                if (actionData != null && FormBuilderData.class.isInstance(actionData)) {
                    postFormCallback.onNextStep(
                            actionCode,
                            ((FormBuilderData) actionData).getForm()
                    );
                } else {
                    postFormCallback.onSuccess(
                            actionCode,
                            ApiMessageData.class.isInstance(actionData) ? ((ApiMessageData) actionData).getmMessage() : null
                    );
                }
            }
        }

        @Override
        public void onFail(int actionCode, SDKActionErrorData errorData) {
            BaseCallbacks.PostFormCallback postFormCallback = excludeCallback(mPostFormCallbacks, actionCode);
            if (postFormCallback != null) {
                postFormCallback.onFail(
                        actionCode,
                        SDKActionErrorData.class.isInstance(errorData) ? errorData : null
                );
            }
        }
    };

    /**
     * Handles actions whose only result is a message: ApiMessageData gives its text, and any other
     * data gives a null string.
     */
    private ActionCallback mSuccessAC = new ActionCallback() {
        @Override
        public void onProgress(int actionCode, int progress) {
        }

        @Override
        public void onSuccess(int actionCode, ActionData actionData) {
            BaseCallbacks.SuccessCallback successCallback = excludeCallback(mSuccessCallbacks, actionCode);
            if (successCallback != null) {
                successCallback.onSuccess(
                        actionCode,
                        ApiMessageData.class.isInstance(actionData) ? ((ApiMessageData) actionData).getmMessage() : null
                );
            }
        }

        @Override
        public void onFail(int actionCode, SDKActionErrorData errorData) {
            BaseCallbacks.SuccessCallback successCallback = excludeCallback(mSuccessCallbacks, actionCode);
            if (successCallback != null) {
                successCallback.onFail(
                        actionCode,
                        SDKActionErrorData.class.isInstance(errorData) ? errorData : null
                );
            }
        }
    };

    /**
     * The argument only selects the overload, and every GetFormCallback gets the same
     * ActionCallback instance. link is what ties a particular callback to an action code.
     */
    public ActionCallback getActionCallback(BaseCallbacks.GetFormCallback callback) {
        return mGetFormAC;
    }

    public ActionCallback getActionCallback(BaseCallbacks.PostFormCallback callback) {
        return mPostFormAC;
    }

    public ActionCallback getActionCallback(BaseCallbacks.SuccessCallback callback) {
        return mSuccessAC;
    }

    /**
     * Call this with the code of the started action before its result arrives, or the result is
     * dropped. A callback already linked to that code is replaced. The code comes back unchanged,
     * e.g. link(cb, 7) stores cb under 7 and returns 7.
     */
    public int link(BaseCallbacks.GetFormCallback callback, int oldActionCode) {
        clearCode(mGetFormCallbacks, oldActionCode);
        mGetFormCallbacks.put(oldActionCode, new WeakReference<BaseCallbacks.GetFormCallback>(callback));

        return oldActionCode;
    }

    public int link(BaseCallbacks.PostFormCallback callback, int oldActionCode) {
        clearCode(mPostFormCallbacks, oldActionCode);
        mPostFormCallbacks.put(oldActionCode, new WeakReference<BaseCallbacks.PostFormCallback>(callback));

        return oldActionCode;
    }

    public int link(BaseCallbacks.SuccessCallback callback, int oldActionCode) {
        clearCode(mSuccessCallbacks, oldActionCode);
        mSuccessCallbacks.put(oldActionCode, new WeakReference<BaseCallbacks.SuccessCallback>(callback));

        return oldActionCode;
    }
}
