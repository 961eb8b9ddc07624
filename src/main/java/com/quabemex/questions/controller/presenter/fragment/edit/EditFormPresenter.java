/*
 * Edits one question-group profile form chosen by the fragment's page tag, without sending it to
 * the server. On save, the form goes to the fragment's listener with the tab id if anything
 * changed; otherwise the listener is told nothing changed. Text fields are edited in a separate
 * activity, and the returned text is written into the remembered field before the form is
 * redisplayed.
 */
package com.quabemex.questions.controller.presenter.fragment.edit;

import android.app.Activity;
import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.fragment.main.FormInputPresenter;
import com.quabemex.questions.view.activity.TextEditActivity;
import com.quabemex.questions.view.fragment.edit.EditFormFragment;
import com.quabemex.questions.view.fragment.edit.OnFormChangedListener;

public class EditFormPresenter extends FormInputPresenter<EditFormFragment> {

    public static final String TAG = EditFormPresenter.class.getSimpleName();
    public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    /**
     * Set by field edits and by any accepted text-edit result. It is not reset in this presenter.
     */
    private boolean mHasChanged = false;
    /**
     * Held from onTextEditClick until the next OK result with data arrives.
     */
    private Field mEditedField;

    @Override
    protected void loadForm(BaseCallbacks.GetFormCallback callback) {
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getProfileManager()
                .getQuestionGroupEditForm(mView.getPageTag(), callback);
    }

    @Override
    protected void sendForm(FormBuilder form, BaseCallbacks.PostFormCallback callback) {
        // do nothing
    }

    public void onFieldChanged() {
        mHasChanged = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data leave mEditedField in place and the form
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        if (mEditedField != null) {
            String editedText = data.getStringExtra("extras.text");
            // If the text extra is missing, the field keeps its value, but the edit is still
            // finished.
            if (editedText != null) {
                mEditedField.setValue(data.getStringExtra("extras.text"));
            }
            mEditedField = null;
        }

        if (!mViewDestroyed) mView.hideAllErrors();
        // The form is redisplayed and marked changed even if the returned text equals the old
        // value.
        onFormAvailable(mForm);
        mHasChanged = true;
    }

    public void onTextEditClick(Field editedField) {
        mEditedField = editedField;
        Intent i = new Intent(mView.getContext(), TextEditActivity.class);
        // The field name becomes the editor title and its current value becomes the starting text.
        i.putExtra("extras.title", editedField.getName());
        i.putExtra("extras.text", editedField.getValue());
        mView.startActivityForResult(i, EditFormFragment.REQUEST_CODE_TEXT_EDIT);
    }

    public void onSaveSettings() {
        sLogger.log(TAG, "start form saving");
        if (mViewDestroyed) return;

        OnFormChangedListener l = mView.getOnFormChangeListener();
        if (l != null) {
            if (mHasChanged) {
                l.onFormChanged(mForm, mView.getTabId());
                sLogger.log(TAG, "form changed : " + mForm.packToJSON());

            } else {
                l.onNothingChanged(mView.getTabId());
                sLogger.log(TAG, "nothing changed : " + mView.getPageTag());
            }
        }
    }
}
