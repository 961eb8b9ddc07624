/*
 * Handles the settings page's actions. Each on...Request method does one of three things: it hands
 * navigation to the presenter of the activity on screen, it opens a settings screen by intent, or
 * it starts an SDK call. Phone, email and password share getSettingsIntent, so all three open the
 * same SettingsSubjectActivity with a different title and subject. Logout shows a progress dialog
 * and calls the SDK with mLogoutCallback; on success it restarts the app at LaunchActivity in a
 * fresh task. The rating flow goes from the rating dialog through onRatingChosen to either the
 * store page or EvaluationActivity, whose result comes back through onActivityResult as a snack
 * bar message.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.EvaluationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.PushSettingsActivity;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;
import com.quabemex.questions.view.fragment.main.SettingsFragment;

public class SettingsPresenter extends PagePresenter<SettingsFragment> {
    private static final String TAG = SettingsPresenter.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();
    /**
     * Ratings strictly above this value open the store listing; this value and anything lower open
     * the in-app evaluation form.
     */
    private static final int RATING_MIN = 3;

    /**
     * Handles the result of logout. Either branch may run after the fragment is gone, so UI calls
     * are skipped when mViewDestroyed is set, but a failure still reaches fixError.
     */
    private final BaseCallbacks.SuccessCallback mLogoutCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            onLogoutSuccess();
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            if (!mViewDestroyed) {
                mView.hideProgressDialog();
            }
            fixError(errorData);
        }
    };

    @Override
    protected void onPresenterStart() {
        sLogger.log(TAG, "On start");
    }

    @Override
    protected void onPresenterStop() {
        sLogger.log(TAG, "On stop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null or empty message shows no snack bar.
        if (requestCode == EvaluationActivity.REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("extra.success.message");
            if (!TextUtils.isEmpty(message)) {
                mView.showSnackBar(message);
            }
        }
    }

    public void onSearchSettingsRequest() {
        if (getOnScreenActivity() != null) {
            getOnScreenActivity().getPresenter().openSearchSettings();
        }
    }

    public void onPhoneSettingsRequest() {
        Intent intent = getSettingsIntent(R.string.settings_item_phone,
                SettingsSubjectActivity.SettingsSubject.Phone);
        if (intent != null && mView.getActivity() != null) {
            mView.getActivity().startActivity(intent);
        }
    }

    public void onEmailSettingsRequest() {
        Intent intent = getSettingsIntent(R.string.settings_item_email,
                SettingsSubjectActivity.SettingsSubject.Email);
        if (intent != null && mView.getActivity() != null) {
            mView.getActivity().startActivity(intent);
        }
    }

    public void onPasswordSettingsRequest() {
        Intent intent = getSettingsIntent(R.string.settings_item_password,
                SettingsSubjectActivity.SettingsSubject.Password);
        if (intent != null && mView.getActivity() != null) {
            mView.getActivity().startActivity(intent);
        }
    }

    public void onPushSettingsRequest() {
        Intent intent = new Intent(mView.getContext(), PushSettingsActivity.class);
        if (intent != null && mView.getContext() != null) {
            mView.getContext().startActivity(intent);
        }
    }

    /**
     * Builds the SettingsSubjectActivity intent carrying the title resource and the subject in its
     * string form. Returns null when the fragment has no activity, which is why every caller
     * checks for null before starting it.
     */
    private Intent getSettingsIntent(int header, SettingsSubjectActivity.SettingsSubject subject) {
        Intent intent = null;
        if (!(mView.getActivity() == null)) {
            intent = new Intent(mView.getActivity(), SettingsSubjectActivity.class)
                            .putExtra("com.quabemex.questions.settings.title", header)
                            .putExtra(
                                    "com.quabemex.questions.settings.args.subject",
                                    String.valueOf(subject));
        }
        return intent;
    }

    public void onSupportRequest() {
        BaseActivity baseActivity = getOnScreenActivity();
        if (baseActivity != null) {
            baseActivity.getPresenter().openTechSupportPage();
        }
    }

    public void onBeggarRequest() {
        mView.showRatingDialog();
    }

    public void onLogoutRequest() {
        // The dialog stays up until mLogoutCallback hides it, on success or failure.
        mView.showProgressDialog();
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().logout(mLogoutCallback);
    }

    private void onLogoutSuccess() {
        if (!mViewDestroyed) {
            mView.hideProgressDialog();
        }

        // Uses the application context so the restart still works after the fragment detaches.
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // with CLEAR_TOP drops the existing back stack so Back cannot return to signed-in screens.
        final Intent intent =
                new Intent(QuestionsApplication.getInstance(), LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        QuestionsApplication.getInstance().startActivity(intent);
    }

    /**
     * Example: a choice of 4 is above RATING_MIN (3) and opens the store, while a choice of 3
     * opens EvaluationActivity with 3 attached.
     */
    public void onRatingChosen(int chosenRating) {
        if (chosenRating > RATING_MIN) {
            goToGooglePlay();
        } else {
            openEvaluationActivity(chosenRating);
        }

    }

    /**
     * Opens the app's Google Play page through an ACTION_VIEW intent, with the URL built from this
     * package's name.
     */
    private void goToGooglePlay() {
        String appPackage = mView.getActivity().getPackageName();
        mView.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=" + appPackage)));
    }

    private void openEvaluationActivity(int chosenRating) {
        Intent intent = new Intent(mView.getContext(), EvaluationActivity.class);
        intent.putExtra("extra.evaluation", chosenRating);
        // The result comes back to onActivityResult under this request code.
        mView.startActivityForResult(intent, EvaluationActivity.REQUEST_CODE);
    }
}
