/*
 * Polls the current user's email confirmation status while the presenter is started. It checks
 * once on start, and after each not-confirmed answer or failure it queues the next check one
 * minute later on a Handler. A confirmed answer sets RESULT_OK on the host activity and finishes
 * it. mStarted gates the callbacks, so answers that arrive after stop or destroy are dropped, and
 * stopping clears all queued checks.
 */
package com.quabemex.questions.controller.presenter.fragment.registration;

import android.app.Activity;
import android.os.Handler;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.auth.AuthenticationManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.view.fragment.registration.EmailConfirmationFragment;

public class EmailConfirmationPresenter extends FragmentPresenter<EmailConfirmationFragment> {

    public static final String TAG = EmailConfirmationPresenter.class.getSimpleName();
    /**
     * 60 * 1000 = 60000 milliseconds between checks.
     */
    private static final int CHECK_PERIOD_IN_MILLISECONDS = 60 * 1000; //1 minute
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private Handler mHandler;
    private Runnable mChecker;
    private boolean mStarted;

    public EmailConfirmationPresenter() {
        // A Handler built with no arguments binds to the looper of the constructing thread, so
        // queued checks run on that thread.
        mHandler = new Handler();
        mChecker = new Checker();
    }

    @Override
    protected void onPresenterStart() {
        mStarted = true;
        checkEmailConfirmation();
    }

    @Override
    protected void onPresenterStop() {
        mStarted = false;
        // A null token removes every pending callback and message, including a queued Checker.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        mStarted = false;
        mHandler = null;
        mChecker = null;
        super.onDestroy();
    }

    private void checkEmailConfirmation() {
        sLogger.log(TAG, "checkEmailConfirmation");
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getEmailConfirmationStatus(mCallback);
    }

    private void emailConfirmed() {
        sLogger.log(TAG, "emailConfirmed");
        mView.getActivity().setResult(Activity.RESULT_OK);
        mView.getActivity().finish();
    }

    private void emailNotConfirmed() {
        sLogger.log(TAG, "emailNotConfirmed");
        // Removing before posting keeps at most one check queued, even when two answers both
        // reschedule.
        mHandler.removeCallbacks(mChecker);
        mHandler.postDelayed(mChecker, CHECK_PERIOD_IN_MILLISECONDS);
    }

    private AuthenticationManager.EmailConfirmationStatusCallback mCallback = new AuthenticationManager.EmailConfirmationStatusCallback() {
        @Override
        public void onSuccess(int requestCode, String message, boolean isConfirmed) {
            // An answer that arrives after stop shows no message and schedules nothing.
            if (!mStarted) {
                return;
            }
            mView.showMessage(message);

            if (isConfirmed) {
                emailConfirmed();
            } else {
                emailNotConfirmed();
            }
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "email confirmation failed " + errorData);
            if (!mStarted) {
                return;
            }
            emailNotConfirmed();
        }
    };

    private class Checker implements Runnable {
        @Override
        public void run() {
            checkEmailConfirmation();
        }
    }
}
