/*
 * Tracks whether the personal-settings form was edited. On save, it tells the fragment's
 * form-change listener either that the form changed, passing mForm and the personal tab id, or
 * that nothing changed.
 */
package com.quabemex.questions.controller.presenter.fragment.edit;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.fragment.settings.SettingsSubjectPresenter;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.fragment.edit.OnFormChangedListener;
import com.quabemex.questions.view.fragment.edit.PersonalSettingsFragment;

public class PersonalSettingsPresenter extends SettingsSubjectPresenter {

    public static final String TAG = PersonalSettingsPresenter.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * It is private and is only ever set to true, so after the first field update every later save
     * reports a change.
     */
    private boolean mHasUpdated = false;

    /**
     * Should be called when form field is updated
     */
    public void onFieldUpdated() {
        mHasUpdated = true;
    }

    public void onSaveSettings() {
        sLogger.log(TAG, "save command received");

        // A save that arrives after the view is destroyed is dropped, because the listener is read
        // from the view.
        if(mViewDestroyed) {
            sLogger.log(TAG, "view has been destroyed. Abort");
            return;
        }

        // Assumes mView is a PersonalSettingsFragment. A null listener turns the save into a
        // logged no-op.
        OnFormChangedListener listener = ((PersonalSettingsFragment)mView).getOnFormChangedListener();

        if(listener != null) {
            if(mHasUpdated) {
                listener.onFormChanged(mForm, EditProfileActivity.TAB_PERSONAL);
                sLogger.log(TAG, "form has been changed");
            } else {
                listener.onNothingChanged(EditProfileActivity.TAB_PERSONAL);
                sLogger.log(TAG, "nothing changed.");
            }
        }
    }
}
