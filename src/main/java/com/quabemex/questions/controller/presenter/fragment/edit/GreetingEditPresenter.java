/*
 * Loads the "aboutme" question-group edit form once and keeps it across presenter restarts. It
 * finds a field whose field value matches "aboutme" case-insensitively and shows that field's
 * value as the greeting. On save, the view's text is copied into that field, and the form goes to
 * the listener under the greeting tab if the greeting changed; otherwise the listener is told
 * nothing changed.
 */
package com.quabemex.questions.controller.presenter.fragment.edit;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.Block;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.fragment.main.PagePresenter;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.fragment.edit.GreetingEditFragment;
import com.quabemex.questions.view.fragment.edit.OnFormChangedListener;

public class GreetingEditPresenter extends PagePresenter<GreetingEditFragment> {

    public static final String TAG = GreetingEditPresenter.class.getSimpleName();
    private FormBuilder mForm;
    private boolean mHasChanged = false;
    private Field mGreetingField;

    private BaseCallbacks.GetFormCallback mGetFormCallback = new BaseCallbacks.GetFormCallback() {
        @Override
        public void onSuccess(int requestCode, FormBuilder data) {
            // A null form only hides the progress dialog, so mForm stays null and the next start
            // fetches again.
            if (data != null) {
                onFormAvailable(data);
                return;
            }

            if (!mViewDestroyed) mView.hideProgressDialog();
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            fixError(errorData);

            if (!mViewDestroyed) mView.hideProgressDialog();
        }
    };

    @Override
    protected void onPresenterStart() {
        // The first start fetches the form and shows loading. Later starts redisplay the cached
        // form, which also clears mHasChanged.
        if (mForm == null) {
            QuabemexSDK.getInstance()
                    .getCurrentUser()
                    .getProfileManager()
                    .getQuestionGroupEditForm("aboutme",
                            mGetFormCallback);
            mView.showLoading();

        } else {
            onFormAvailable(mForm);
        }
    }

    @Override
    protected void onPresenterStop() {
        // do nothing
    }

    public void onGreetingChanged() {
        mHasChanged = true;
    }

    protected void onFormAvailable(FormBuilder formBuilder) {
        mForm = formBuilder;
        // Each newly shown form starts unchanged; only onGreetingChanged marks it changed.
        mHasChanged = false;

        String greeting = null;
        for (Block block : mForm.getBlocks()) {
            for (Field field : block.getFields()) {
                // Matched on the field's field value, ignoring case; the greeting stays null when
                // no field matches.
                if (field.getFieldValue().equalsIgnoreCase("aboutme")) {
                    greeting = field.getValue();
                    mGreetingField = field;
                    break;
                }
            }
        }

        if (!mViewDestroyed) {
            mView.hideProgressDialog();
            mView.showGreeting(greeting);
        }
    }

    public void onSaveSettings() {
        sLogger.log(TAG, "save command received");
        if (mViewDestroyed) {
            sLogger.log(TAG, "view has been destroyed. Abort");
            return;
        }

        // The field is always refreshed from the view before saving. Whether the listener gets the
        // form depends only on mHasChanged.
        if (mGreetingField != null)
            mGreetingField.setValue(mView.getGreetingText());

        OnFormChangedListener l = mView.getOnFormChangedListener();
        if (l != null) {
            if (mHasChanged) {
                l.onFormChanged(mForm, EditProfileActivity.TAB_GREETING);
                sLogger.log(TAG, "form has been changed");
            } else {
                l.onNothingChanged(EditProfileActivity.TAB_GREETING);
                sLogger.log(TAG, "nothing changed. success");
            }
        }
    }
}
