/*
 * Groups the result interfaces the SDK calls back on. Each one receives the action code of the
 * request it answers, together with either a typed result or an SDKActionErrorData on failure.
 * Adapters such as BaseCallbacksAdapter and FeedCallbackAdapter turn raw ActionData into these
 * calls.
 */
package com.quabemex.android.sdk.dao.callbacks;

import android.graphics.Bitmap;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;

import java.util.List;

public class BaseCallbacks {
    public interface ProfileBitmapCallback {
        void onSuccess(int actionCode, int photoId, Bitmap bitmap);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface SuccessCallback {
        void onSuccess(int actionCode, String success);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface GetFormCallback {
        void onSuccess(int actionCode, FormBuilder form);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface PostFormCallback {
        /**
         * Called instead of onSuccess when a submitted form is answered with another form;
         * BaseCallbacksAdapter does this for FormBuilderData.
         */
        void onNextStep(int actionCode, FormBuilder nextStep);
        void onSuccess(int actionCode, String msg);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface FeedCallback<FeedItemClass>{
        void onSuccess(int actionCode, int size, int offset, int maxCount, List<FeedItemClass> items);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }

    public interface GenericDataCallback<SubjectDataClass>{
        void onSuccess(int actionCode, SubjectDataClass data);
        void onFail(int actionCode, SDKActionErrorData errorData);
    }
}
