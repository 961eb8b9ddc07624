/*
 * Handles AvatarOrVipRequired by showing an advice built for the PhotoRequired use case and the
 * user's gender, then acting on the answer. Continue opens the profile photo editor through the
 * presenter and counts the fix as succeeded right away. Abort, or an activity that is no longer
 * available, counts as failed. Both paths go through the base class, which informs the listener
 * and frees the error type. Activity results and intents are not used.
 */
package com.quabemex.questions.controller.error;

import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.controller.event.advice.AdviceProvider;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Avatar or VIP required strategy
 */
public class PhotoRequired extends BaseFixStrategy {

    private static final String TAG = PhotoRequired.class.getSimpleName();
    private static Logger sLog = Logger.getInstance();

    private WeakReference<BaseActivity> mActivityWR;

    public PhotoRequired(BlockersController.Listener listener, SDKActionErrorData data) {
        super(listener, data);
    }

    @Override
    public void fix(BaseActivity activity) {
        mActivityWR = new WeakReference<BaseActivity>(activity);
        // isMale is false when the current profile is null, so a user with no loaded profile gets
        // the same advice as a female profile.
        boolean isMale = QuabemexSDK.getInstance().getCurrentUser().getProfile() != null
                && !QuabemexSDK.getInstance().getCurrentUser().getProfile().isFemale();
        Advice advice = AdviceProvider.getInstance().buildAdvice(AdviceProvider.UseCase.PhotoRequired, isMale, activity);
        advice.start(mAdviceListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Nothing to do
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing to do
    }

    /**
     * Initialized at construction, before fix can run, so advice.start receives this listener
     * rather than null.
     */
    private Advice.Listener mAdviceListener = new Advice.Listener() {
        @Override
        public void onContinue() {
            onAddPhotoRequest();
        }

        @Override
        public void onAbort() {
            onFixAbort();
        }
    };

    private void onAddPhotoRequest() {
        sLog.log(TAG, "On add photo request");
        // The activity may have been collected while the advice was showing; in that case the fix
        // fails instead of opening the editor.
        if (mActivityWR.get() == null) {
            sLog.log(TAG, "Activity unavailable", true);
            onFixFailed();
        } else {
            BaseActivity activity = mActivityWR.get();
            activity.getPresenter().openProfilePhotoEdit();
            // Success is reported as soon as the editor is opened, without waiting for anything
            // the editor does.
            onFixSucceed();
        }
    }

    private void onFixAbort() {
        sLog.log(TAG, "On fix abort");
        onFixFailed();
    }
}
