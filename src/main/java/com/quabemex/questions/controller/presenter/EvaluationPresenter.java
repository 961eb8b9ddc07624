/*
 * Sends a rating value fixed at construction, together with the user's text, to the vote manager
 * and closes the screen with the server's success message. onSendClick shows a progress dialog;
 * the callback hides it and either returns RESULT_OK with the message in the result intent and
 * finishes, or passes the failure to fixError.
 */
package com.quabemex.questions.controller.presenter;

import android.app.Activity;
import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.view.activity.EvaluationActivity;

public class EvaluationPresenter extends ActivityPresenter<EvaluationActivity> {

    /**
     * Rating chosen before the screen opened; sent unchanged with every onSendClick.
     */
    private final int mEvaluation;

    public EvaluationPresenter(int eval) {
        mEvaluation = eval;
    }

    @Override
    protected void onPresenterStart() {

    }

    @Override
    protected void onPresenterStop() {

    }

    public void onSendClick(String text) {
        mView.showProgressDialog();
        QuabemexSDK.getInstance().getVoteManager().addEvaluation(mEvaluation, text,
                mEvaluationCallback);
    }

    private final BaseCallbacks.SuccessCallback mEvaluationCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String message) {
            onEvaluationSentSuccess(message);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            if(!mViewDestroyed){
                mView.hideProgressDialog();
            }
            // fixError runs even after the view is destroyed; only hiding the dialog depends on
            // the view being alive.
            fixError(errorData);
        }
    };

    private void onEvaluationSentSuccess(String successMessage) {
        if(mViewDestroyed){
            return;
        }

        mView.hideProgressDialog();
        Intent result = new Intent();
        result.putExtra("extra.success.message", successMessage);
        mView.setResult(Activity.RESULT_OK, result);
        mView.finish();
    }

}
