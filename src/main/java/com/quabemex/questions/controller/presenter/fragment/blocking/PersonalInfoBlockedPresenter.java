/*
 * Loads the current user's "personal" settings form, shows an input for its "name" field, and
 * saves an edited name back through the profile manager. A small state machine tracks progress
 * from INIT through LOADING and LOADED to SHOWN, or to ERROR. Loading starts only from INIT, and
 * onRetry returns there. A successful save notifies the profile data dispatcher and the fragment's
 * form-saved listener. A follow-up form from the server is handled like a fresh load.
 */
package com.quabemex.questions.controller.presenter.fragment.blocking;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Field;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.presenter.fragment.main.PagePresenter;
import com.quabemex.questions.view.fragment.blocking.PersonalInfoBlockedFragment;

public class PersonalInfoBlockedPresenter extends PagePresenter<PersonalInfoBlockedFragment>{

    private static final String TAG = PersonalInfoBlockedPresenter.class.getSimpleName();
    private static final QuabemexLogger LOGGER = QuabemexSDK.getInstance().getLogger();

    private static final String SETTINGS_TAG = "personal";
    /**
     * Kept across stop and start, so a restart after the form has loaded does not fetch it again.
     */
    private State mCurrentState = State.STATE_INIT;

    private BaseCallbacks.GetFormCallback mGetFormCallback = new BaseCallbacks.GetFormCallback() {
        @Override
        public void onSuccess(int requestCode, FormBuilder data) {
            if (!mViewDestroyed){
                onFormLoaded(data);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData error) {
            // Errors for which fixError returns true skip the error screen.
            if (!mViewDestroyed && !fixError(error)){
                onError();
            }
        }
    };

    @Override
    protected void onPresenterStart() {
        // Only INIT triggers a load; LOADING, LOADED, SHOWN and ERROR leave the screen as it is,
        // and ERROR needs onRetry to load again.
        if (mCurrentState == State.STATE_INIT) {
            loadForm();
        }
    }

    @Override
    protected void onPresenterStop() {

    }

    /**
     * Opens the support URL string resource with ACTION_VIEW, started from the hosting activity.
     */
    public void onLinkClick() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(mView.getContext().getString(R.string.support_url)));
        mView.getActivity().startActivity(i);
    }

    public void onChangeClick() {
        String newName = mView.getName();
        LOGGER.log(TAG, "new name : " + newName);
        // An empty or null name is only logged, and nothing is sent.
        if (TextUtils.isEmpty(newName)) {
            LOGGER.log(TAG, "new name is empty. Abort  ");
        } else {
            // Writes the name into the field taken from the last loaded form, then posts
            // mFormBuilder.
            mEditedField.setValue(newName);
            saveForm();
        }
    }

    private enum State {
        STATE_INIT,
        STATE_LOADING,
        STATE_LOADED,
        STATE_SHOWN,
        STATE_ERROR
    }

    private FormBuilder mFormBuilder;
    private Field mEditedField;

    /**
     * Resets to INIT, then loads whatever the previous state was.
     */
    public void onRetry() {
        changeState(State.STATE_INIT);
        loadForm();
    }

    private void loadForm(){
        LOGGER.log(TAG, "start loading form");
        changeState(State.STATE_LOADING);
        mView.showLoading();
        QuabemexSDK.getInstance()
                .getCurrentUser()
                .getProfileManager()
                .getSettingsForm(SETTINGS_TAG, mGetFormCallback);
    }

    private void onFormLoaded(FormBuilder form){
        LOGGER.log(TAG, "form loaded : " + form);
        changeState(State.STATE_LOADED);
        mFormBuilder = form;
        // The form must contain a field named "name"; without it the load counts as an error. For
        // example, a form with only other fields goes from LOADED to ERROR.
        mEditedField = mFormBuilder.getField("name");
        if (mEditedField != null){
            showForm();
        } else {
            onError();
        }
    }

    private void showForm(){
        LOGGER.log(TAG, "show form");
        changeState(State.STATE_SHOWN);
        mView.showInput();
    }

    private void onError(){
        LOGGER.log(TAG, "form loading error");
        changeState(State.STATE_ERROR);
        mView.showError();
    }

    private BaseCallbacks.PostFormCallback mSaveFormCallback
            = new BaseCallbacks.PostFormCallback() {
        @Override
        public void onSuccess(int requestCode, String data) {
            // Runs before the destroyed check, so other listeners learn that the profile changed
            // even if this fragment is gone.
            DataUpdateDispatcher.getInstance().onDataChanged(ContentType.Profile);
            if (!mViewDestroyed){
                onFormSaved();
            }
        }

        @Override
        public void onNextStep(int requestCode, FormBuilder data) {
            if (!mViewDestroyed){
                onFormLoaded(data);
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData error) {
            // On a live view, the progress dialog is hidden for every failure, before fixError
            // decides whether the error screen is needed.
            if (!mViewDestroyed) mView.hideProgressDialog();
            if (!mViewDestroyed && !fixError(error)){
                onError();
            }
        }
    };

    private void onFormSaved() {
        sLogger.log(TAG, "form successfully saved");
        PersonalInfoBlockedFragment.OnFormSavedListener listener =
                mView.getFormSavedListener();
        // The listener is optional; if none is set, a successful save changes nothing on screen.
        if (listener != null){
            listener.onFormSaved();
        }
    }

    private void saveForm() {
        sLogger.log(TAG, "start form save");
        PersonalInfoBlockedFragment.OnFormSavedListener listener =
                mView.getFormSavedListener();
        // The listener hears about the save before the request is sent.
        if (listener != null){
            listener.onFormSavingStart();
        }
        QuabemexSDK.getInstance().getCurrentUser().getProfileManager()
                .saveSettingsForm(SETTINGS_TAG, mFormBuilder, mSaveFormCallback);
    }

    private void changeState(State state){
        if (mCurrentState != state){
            mCurrentState = state;
        }
    }
}
