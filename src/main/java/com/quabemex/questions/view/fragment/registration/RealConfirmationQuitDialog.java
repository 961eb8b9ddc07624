/*
 * Asks for confirmation before logging the current user out. The positive button calls the SDK's
 * logout with callback. On success, logoutSucceed starts LaunchActivity in a new task and clears
 * the old one; on failure the callback only logs. The negative button dismisses the dialog.
 */
package com.quabemex.questions.view.fragment.registration;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.dialog.CompatAlertDialogBuilder;

public class RealConfirmationQuitDialog extends DialogFragment {
    public static final String TAG = RealConfirmationQuitDialog.class.getSimpleName();
    /**
     * Taken from QuabemexSDK when the class loads, and shared by every dialog instance.
     */
    private static QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    public static RealConfirmationQuitDialog newInstance(){
        return new RealConfirmationQuitDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The host activity must be a BaseActivity, because getActivity is cast to that type.
        CompatAlertDialogBuilder builder= new CompatAlertDialogBuilder((BaseActivity)getActivity());
        builder.setTitle(getString(R.string.email_confirmation_dialog_title));
        builder.setMessage(getString(R.string.email_confirmation_dialog_description));
        builder.setPositiveButton(getString(R.string.email_confirmation_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // callback is an instance field set when the dialog is constructed, so it already
                // exists when this click runs, even though it is declared further down.
                QuabemexSDK.getInstance().getCurrentUser().getAuthentication().logout(callback);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                RealConfirmationQuitDialog.this.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * onFail logs only the class name of the error; it shows no message and does not navigate.
     */
    private final BaseCallbacks.SuccessCallback callback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int taskId, String successMessage) {
            sLogger.log(TAG, "logout successfully");
            logoutSucceed();
        }

        @Override
        public void onFail(int taskId, SDKActionErrorData errorData) {
            sLogger.log(TAG, "logout error with "+errorData.getClass().getSimpleName());
        }
    };

    private void logoutSucceed() {
        // Uses the application instance as the context, so the restart does not depend on the
        // dialog still being attached. Starting an activity from a non-activity context requires
        // FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK together with it removes the existing task, so
        // Back cannot return to it.
        Intent restartIntent = new Intent(QuestionsApplication.getInstance(), LaunchActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        QuestionsApplication.getInstance().startActivity(restartIntent);
    }
}
