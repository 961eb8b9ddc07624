package com.quabemex.questions.controller.presenter.fragment.main;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderErrorData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.fragment.FormInputFragment;

/**
 * Presenter for form input fragment
 * Implement basic actions on forms
 */
public abstract class FormInputPresenter<ViewClass extends FormInputFragment> extends FragmentPresenter<ViewClass> {

    private final String TAG = FormInputPresenter.class.getSimpleName();
    private final Logger sLogger = Logger.getInstance();

    /**
     * The last form received from the server. Keeping it lets a restart redisplay the form instead
     * of loading it again.
     */
    protected FormBuilder mForm;

    protected BaseCallbacks.GetFormCallback mFormCallback = new GetFormCallback();
    protected BaseCallbacks.PostFormCallback mPostFormCallback = new PostFormCallback();

    /**
     * Flag to indicate that if there is pending send request due to some error
     */
    protected boolean mPostBlockedWithAPI = false;

    @Override
    protected void onPresenterStart() {
        // The form is loaded only on the first start; later starts reuse the form already held.
        if (mForm == null) {
            mView.showLoading();
            loadForm(mFormCallback);
        } else {
            onFormAvailable(mForm);
        }
    }

    @Override
    protected void onPresenterStop() {

    }

    /**
     * Should be called when user make positive action with form (finished, no reject)
     */
    public void onPositiveClick() {
        sLogger.log(TAG, "On positive click request");

        sLogger.log(TAG, "Form: ");

        // Cleared before every send and set again only when fixError handles a failure, so
        // onBlockerFixed resends only the most recent blocked post.
        mPostBlockedWithAPI = false;

        // Without a loaded form the click does nothing.
        if(mForm != null) {
            sLogger.log(TAG, mForm.toString());
            mView.showLoading();
            sendForm(mForm, mPostFormCallback);
        }
    }

    /**
     * Should be called when user make negative action with form (canceled, no reject)
     */
    public void onNegativeClick() {
        sLogger.log(TAG, "On negative click request");
        mView.getActivity().finish();
    }

    /**
     * Should be called when server provide valid form
     * @param form Form from server
     */
    protected void onFormAvailable(FormBuilder form) {
        // The form is stored and shown only while the view is alive.
        if(!mViewDestroyed) {
            mForm = form;
            mView.displayForm(mForm);
            mView.showInput();
        }
    }

    /**
     * This method is called when form input completed successfully.
     */
    protected void onFormInputComplete() {

    }

    /**
     * Implement the action that will load form from server
     */
    protected abstract void loadForm(BaseCallbacks.GetFormCallback callback);

    /**
     * Implement the action that will send form to server
     */
    protected abstract void sendForm(FormBuilder form, BaseCallbacks.PostFormCallback callback);

    /**
     * Send form error handler.
     */
    protected void showError(SDKActionErrorData errorData) {
        if(!mViewDestroyed) {
            mView.showInput();

            // Null error data restores the input without showing a message.
            if(errorData != null) {
                mView.showSnackBar(errorData.getMessage());
            }
        }
    }

    @Override
    protected void onBlockerFixed() {
        super.onBlockerFixed();

        sLogger.log(TAG, "On Blocker fixed");

        if(mViewDestroyed) {
            sLogger.log(TAG, "View destroyed. Skip");
            return;
        }

        // Only a post blocked by a fixable error is resent; failed loads are not retried here.
        if(mPostBlockedWithAPI) {
            sLogger.log(TAG, "There is post form blocked. Send again");
            onPositiveClick();
        }
    }

    /**
     * Call multiple time on wizard
     */
    public class PostFormCallback implements BaseCallbacks.PostFormCallback {

        protected PostFormCallback() {

        }

        /**
         * A wizard may answer with onNextStep several times; each step replaces mForm and
         * redisplays it.
         */
        @Override
        public void onSuccess(int requestId, String resultMessage) {
            sLogger.log(TAG, "On post form: success");

            if(mViewDestroyed) {
                sLogger.log(TAG, "View already gone. Just complete silently");
                return;
            }

            onFormInputComplete();
        }

        @Override
        public void onNextStep(int requestId, FormBuilder form) {
            sLogger.log(TAG, "On post form: next step");

            if(mViewDestroyed) {
                sLogger.log(TAG, "View already gone. Just complete silently");
                return;
            }

            onFormAvailable(form);
        }

        @Override
        public void onFail(int requestId, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On post form: fail, errorData " + errorData);

            if(mViewDestroyed) {
                sLogger.log(TAG, "View already gone. Just complete silently");
                return ;
            }

            // A true result means the error is handled by the blocker flow; the post waits for
            // onBlockerFixed.
            if(fixError(errorData)) {
                mPostBlockedWithAPI = true;
                return;
            }

            // A FormBuilderErrorData carries a form that is redisplayed in place of a snackbar
            // message.
            if(FormBuilderErrorData.class.isInstance(errorData)) {
                onFormAvailable(((FormBuilderErrorData)errorData).getForm());
            } else {
                showError(errorData);
            }
        }
    }

    public class GetFormCallback implements BaseCallbacks.GetFormCallback {

        protected GetFormCallback() {

        }

        @Override
        public void onSuccess(int requestId, FormBuilder form) {
            sLogger.log(TAG, "On get form: success");

            if(mViewDestroyed) {
                sLogger.log(TAG, "View already gone. Just complete silently");
                return;
            }

            onFormAvailable(form);
        }

        @Override
        public void onFail(int requestId, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On get form: error, data: " + errorData);

            if(mViewDestroyed) {
                sLogger.log(TAG, "View already gone. Just complete silently");
                return ;
            }

            // A failed load goes to fixError; an error it does not handle is shown on the view.
            if(!fixError(errorData)) {
                showError(errorData);
            }
        }

    }
}
