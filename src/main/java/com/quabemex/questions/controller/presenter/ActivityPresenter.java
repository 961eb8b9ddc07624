/*
 * An abstract presenter that relays an activity's lifecycle calls to its parent presenter and to
 * the shared ApplicationOnScreenListener, and launches the app's other screens from its view.
 * Start binds the activity through onViewCreate, stop calls onViewStop, and destroy unregisters
 * the data updates registered in the constructor before calling onViewDestroyed. New intents and
 * activity results are passed on to an optional ActivityListener. Logout shows a progress dialog
 * and calls the SDK; on success it restarts the app at LaunchActivity in a fresh task, and on
 * failure it hides the dialog and passes the error to fixError while the view is alive.
 */
package com.quabemex.questions.controller.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.error.ActivityListener;
import com.quabemex.questions.controller.event.advice.Advice;
import com.quabemex.questions.view.activity.ApplicationOnScreenListener;
import com.quabemex.questions.view.activity.BaseActivity;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.CreateQuestionActivity;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.PhotoActivity;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.activity.QuestionActivity;
import com.quabemex.questions.view.activity.QuestionsSettingsActivity;
import com.quabemex.questions.view.activity.RegistrationActivity;
import com.quabemex.questions.view.activity.SettingsSubjectActivity;

import java.io.File;
import java.io.IOException;

/**
 * Controller for {@link BaseActivity}
 */

public abstract class ActivityPresenter<ViewClass extends BaseActivity> extends SdkCompatPresenter<ViewClass> {

    private static final String TAG = ActivityPresenter.class.getSimpleName();

    /**
     * Request codes a listener can compare against in onActivityResult to tell gallery picks from
     * camera captures.
     */
    public final static int REQUEST_CODE_ACTIVITY_GALLERY = 7568;
    public final static int REQUEST_CODE_ACTIVITY_CAMERA = 7569;

    /**
     * Optional; while null, new intents and activity results are only logged.
     */
    protected ActivityListener mActivityListener;

    /**
     * Both outcomes of the advice end the same way, closing the screen; the isFinishing check
     * keeps finish from being called on an activity that is already closing.
     */
    protected Advice.Listener mAdviceFinishListener = new Advice.Listener() {
        @Override
        public void onContinue() {
            if (mView != null && !mView.isFinishing()) {
                mView.finish();
            }
        }

        @Override
        public void onAbort() {
            if (mView != null && !mView.isFinishing()) {
                mView.finish();
            }
        }
    };


    /**
     * Registration for data updates starts here, and the only matching unregisterDataUpdates call
     * is in onActivityDestroy.
     */
    public ActivityPresenter() {
        super();
        registerDataUpdates();
    }

    public void onActivityStart(ViewClass activity) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity start");
        }
        // The activity is bound through onViewCreate before the shared on-screen tracker is told
        // about mView.
        onViewCreate(activity);
        ApplicationOnScreenListener.getInstance().onActivityStart(mView);
    }

    public void onActivityResume() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity resume");
        }
        ApplicationOnScreenListener.getInstance().onActivityResume(mView);
    }

    public void onActivityPause() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity pause");
        }

        ApplicationOnScreenListener.getInstance().onActivityPause(mView);
    }

    public void onActivityStop() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity stop");
        }
        // The parent presenter is stopped before the on-screen tracker is notified.
        onViewStop();
        ApplicationOnScreenListener.getInstance().onActivityStop(mView);
    }

    /**
     * Only logs; nothing is written to the bundles here, so a subclass that needs saved state must
     * add it itself.
     */
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity save instance request");
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity restore instance request");
        }
    }

    public void onActivityRestart() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity restart");
        }
    }

    public void onActivityDestroy() {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity destroy");
        }

        // Data updates are dropped before the view is released, so no update arrives for a
        // presenter that has already let go of its view.
        unregisterDataUpdates();
        onViewDestroyed();
    }

    public void setActivityListener(ActivityListener listener) {
        this.mActivityListener = listener;
    }

    public void onNewIntent(Intent intent) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity new intent");
        }

        if (mActivityListener != null) {
            mActivityListener.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLogLifecycle) {
            sLogger.log(getTag(), "On activity new result: " + requestCode + ", " + resultCode);
        }

        if (mActivityListener != null) {
            mActivityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected BaseActivity getOnScreenActivity() {
        // The presenter's own view is reported to the parent as the activity on screen.
        return mView;
    }

    public void openMainActivity() {
        Intent intent = new Intent(mView, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing back stack, so MainActivity becomes the
        // root and Back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mView.startActivity(intent);
    }


    public void openRegistrationActivity() {
        Intent activityIntent = new Intent(mView, RegistrationActivity.class);
        mView.startActivity(activityIntent);
    }

    public void openCreateQuestionActivity() {
        final Intent activityIntent = new Intent(mView, CreateQuestionActivity.class);
        mView.startActivity(activityIntent);
    }

    public void openQuestionActivity(int authorId, int questionId, boolean createdByMe) {
        // A null options value makes startActivityWithOptions fall back to a plain startActivity.
        openQuestionActivity(authorId, questionId, createdByMe, null);
    }

    public void openQuestionActivity(int authorId, int questionId, boolean createdByMe, ActivityOptionsCompat options) {
        final Intent viewQuestionIntent = new Intent(mView, QuestionActivity.class);
        // These extra keys must match the ones QuestionActivity reads.
        viewQuestionIntent.putExtra("author.id", authorId);
        viewQuestionIntent.putExtra("question.id", questionId);
        viewQuestionIntent.putExtra("created.by.me", createdByMe);
        startActivityWithOptions(viewQuestionIntent, options);
    }

    public void openQuestionActivity(Question question, boolean createdByMe, ActivityOptionsCompat options) {
        openQuestionActivity(question, createdByMe, false, options);
    }

    public void openQuestionActivity(Question question, boolean createdByMe, boolean forceInput, ActivityOptionsCompat options) {
        final Intent viewQuestionIntent = new Intent(mView, QuestionActivity.class);
        // The whole question is packed into the intent by the SDK's intent packer under
        // "question.model" instead of being passed as ids; the three-argument overload passes
        // false for forceInput.
        QuabemexSDK.getInstance().
        getIntentPacker().
        putToIntent(viewQuestionIntent, "question.model", question);
        viewQuestionIntent.putExtra("created.by.me", createdByMe);
        viewQuestionIntent.putExtra("force.input.mode", forceInput);
        startActivityWithOptions(viewQuestionIntent, options);
    }

    public void openProfileActivity(int profileId) {
        final Intent intent = new Intent(mView, ProfileActivity.class);
        intent.putExtra("profile.activity.profile.id", profileId);
        mView.startActivity(intent);
    }

    public void openChatWithProfileActivity(int profileId) {
        openChatWithProfileActivity(profileId, null);
    }

    /**
     * The name may be null when the single-argument overload is used; the extra is then stored as
     * null.
     */
    public void openChatWithProfileActivity(int profileId, final String name) {
        // Only a log line; the screen actually opened is ContactActivity.
        sLogger.log(TAG, "Just imagine it: "
            + "Brand new ChatActivity with profile #" + profileId);

        final Intent intent = new Intent(mView, ContactActivity.class);
        intent.putExtra("extra.profile.id", profileId);
        intent.putExtra("extra.contact.name", name);

        mView.startActivity(intent);
    }

    public void openSearchSettings() {

        Intent searchIntent = new Intent(mView, QuestionsSettingsActivity.class);
        // Nothing is started when no view is attached.
        if (searchIntent != null && mView != null) {
            mView.startActivity(searchIntent);
        }
    }

    public void openProfilePhotoEdit() {
        openProfileEditActivity(EditProfileActivity.TAB_PHOTOS);
    }

    /**
     * The tab id goes to EditProfileActivity as "extras.tab.id"; openProfilePhotoEdit passes
     * TAB_PHOTOS.
     */
    public void openProfileEditActivity(int tabId){
        Intent intent = new Intent(mView, EditProfileActivity.class);
        intent.putExtra("extras.tab.id", tabId);
        mView.startActivity(intent);
    }

    public void openPhotoActivity(Photo photo) {
        Intent intent = new Intent(mView, PhotoActivity.class);
        QuabemexSDK.getInstance().
        getIntentPacker().
        putToIntent(intent, "extras.photo", photo);
        mView.startActivity(intent);
    }

    public void logout() {
        // The dialog is shown only while the view is alive; the result of the logout call arrives
        // through mLogoutCallback.
        if(!mViewDestroyed) {
            mView.showProgressDialog();
        }
        QuabemexSDK.getInstance().getCurrentUser().getAuthentication().logout(mLogoutCallback);
    }

    public void openTechSupportPage() {
        final Intent techSupportIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the URL from a string resource lets any app that handles the link open
        // it, usually a browser.
        techSupportIntent.setData(Uri.parse(mView.getString(R.string.support_url)));
        mView.startActivity(techSupportIntent);

    }

    public void openUserAgreement() {
        final Intent userAgreementIntent = new Intent(Intent.ACTION_VIEW);
        userAgreementIntent.setData(Uri.parse(mView.getString(R.string.term_url)));
        mView.startActivity(userAgreementIntent);
    }

    /**
     * Builds the prefix "QApp_" plus the current time in milliseconds plus "_", for example
     * "QApp_1700000000000_"; createTempFile adds a unique part and the ".jpg" suffix inside the
     * public Pictures directory, and throws IOException when the file cannot be created.
     */
    protected File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "QApp_" + System.currentTimeMillis() + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private Intent getSettingsIntent(int titleResId, SettingsSubjectActivity.SettingsSubject subject) {
        Intent pushSettingsIntent = new Intent(mView, SettingsSubjectActivity.class);
        pushSettingsIntent.putExtra("com.quabemex.questions.settings.title", titleResId);
        return pushSettingsIntent.putExtra("com.quabemex.questions.settings.args.subject", String.valueOf(subject));
    }

    protected void startActivityWithOptions(Intent intent, ActivityOptionsCompat options) {
        // Without options the activity starts plainly; with options their bundle is passed on, for
        // example for shared-element transitions.
        if (options == null) {
            mView.startActivity(intent);
        } else {
            mView.startActivity(intent, options.toBundle());
        }
    }

    private void onLogoutSuccess() {
        // The dialog is hidden only if the view still exists, since logout completes
        // asynchronously.
        if(!mViewDestroyed) {
            mView.hideProgressDialog();
        }
        // The application context is used because the view may already be gone; starting from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK makes LaunchActivity
        // the only screen left.
        final Intent logoutIntent = new Intent(QuestionsApplication.getInstance(), LaunchActivity.class);
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        QuestionsApplication.getInstance().startActivity(logoutIntent);
    }

    private BaseCallbacks.SuccessCallback mLogoutCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int requestCode, String response) {
            onLogoutSuccess();
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            // With a destroyed view both the dialog update and the error handling are skipped.
            if(!mViewDestroyed) {
                mView.hideProgressDialog();
                fixError(errorData);
            }
        }
    };

    @Override
    protected String getTag() {
        // Appending hashCode lets log lines from different instances be told apart, as in
        // "ActivityPresenter#12345"; the prefix is always ActivityPresenter, whichever subclass is
        // logging.
        return TAG + "#" + hashCode();
    }

}
