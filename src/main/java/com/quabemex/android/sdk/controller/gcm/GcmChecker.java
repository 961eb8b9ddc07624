/*
 * Checks, once per call to check, whether Google Play Services is usable on the device, records
 * the outcome in the shared GcmModel, and makes sure a GCM client is registered before notifying
 * the caller's listener. check stores the activity, its on-screen state, the listener and the
 * adapter. checkPrevInstall then either reuses a stored "installed" result that still holds or
 * resets the model and queries availability again. A user-resolvable error shows the Play Services
 * error dialog, deferred until onResume if the activity is paused, and its outcome arrives through
 * onActivityResult or the dialog's cancel listener. The success, unavailable, failed-fix and abort
 * paths all lead to onInstallCheckComplete, which may register the client before onFinish calls
 * the listener.
 */
package com.quabemex.android.sdk.controller.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.GcmModel;

import java.lang.ref.WeakReference;

/**
 * Single shared instance whose fields hold the state of the latest check call, so a new check
 * replaces the listener and adapter of one still in progress.
 */
public class GcmChecker {
    private final static String TAG = GcmChecker.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

    private static final GcmChecker sInstance = new GcmChecker();

    public static GcmChecker getInstance() {
        return sInstance;
    }

    private GcmChecker() {
    }

    public interface Listener {
        void onComplete();
    }

    /**
     * Request code handed to the Play Services error dialog for launching its resolution activity.
     */
    static final int REQUEST_CODE_INSTALL = 9327;

    /**
     * Held weakly so the static singleton does not keep the activity reachable; a cleared
     * reference makes updateInstallStatus and fixError complete the check without prompting.
     */
    private WeakReference<Activity> mContextWR;
    /**
     * True while the connected adapter reports the activity as resumed; decides whether a fix
     * dialog is shown at once or deferred.
     */
    private boolean mActivityResumedNow = false;
    /**
     * Set when a fix was deferred because the activity was paused; onResume clears it and replays
     * the fix.
     */
    private boolean mWaitForResumeToContinue = false;
    /**
     * Play Services status awaiting a deferred fix; -1 means none is pending.
     */
    private int mLastStatus = -1;
    private Listener mListener;
    /**
     * onPause, onResume and onActivityResult act only when called with this same instance,
     * compared by identity, so calls with any other source are ignored.
     */
    private Adapter mConnectedAdapter;

    /**
     * isOnScreen seeds the resumed flag until onPause or onResume changes it.
     */
    public void check(Activity onScreenActivity, boolean isOnScreen, Listener listener, Adapter adapter) {
        mContextWR = new WeakReference<>(onScreenActivity);
        mActivityResumedNow = isOnScreen;
        mListener = listener;
        mConnectedAdapter = adapter;

        checkPrevInstall();
    }

    private void checkPrevInstall() {
        sLogger.log(TAG, "Check Prev install status");

        GcmModel gcmModel = GcmModel.getInstance();

        sLogger.log(TAG, "Gcm checked before, installed: " + gcmModel.isPlayServicesSupportChecked() + ", " + gcmModel.isPlayServicesInstalled());
        sLogger.log(TAG, "Token available, associated: " + gcmModel.isTokenAvailable() + ", " + gcmModel.isTokenAssociated());


        boolean wasInstalled = gcmModel.isPlayServicesSupportChecked() && gcmModel.isPlayServicesInstalled();
        boolean installedNow = (getCurrentInstallStatus() == ConnectionResult.SUCCESS);
        sLogger.log(TAG, "Was installed, installed now: " + wasInstalled + "==" + installedNow);
        // Equivalent to wasInstalled && installedNow: for example, stored as installed but now
        // SERVICE_MISSING takes the else branch and re-checks.
        if (wasInstalled && (wasInstalled == installedNow)) {
            sLogger.log(TAG, "Play Services still installed as before");
            onInstallCheckComplete();
        } else {
            sLogger.log(TAG, "Looks like install status never checked or changed. Update");
            // Stored tokens are cleared together with the install state whenever the status is new
            // or has changed, before querying again.
            gcmModel.resetInstallState();
            gcmModel.resetTokensAndSave();
            updateInstallStatus();
        }
    }

    private int getCurrentInstallStatus() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContextWR.get());
    }

    private void updateInstallStatus() {
        sLogger.log(TAG, "Check services installation...");
        Context context = mContextWR.get();
        // Cleared first so no stale deferred status survives a fresh check.
        mLastStatus = -1;
        if (context == null) {
            sLogger.log(TAG, "Context unavailable, Abort", true);
            onInstallCheckComplete();
            return;
        }
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        printStatus(status);

        if (status == ConnectionResult.SUCCESS) {
            onServicesInstalled();
        } else {
            // Resolvable errors go to the dialog flow; any other status marks services as
            // unavailable and not installable.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                onServicesFixRequired(status);
            } else {
                onServicesUnavailable(status);
            }
        }
    }

    /**
     * Logging only; codes outside the listed ConnectionResult constants, including the -1 sentinel
     * passed by continueAfterResume, are printed as raw numbers.
     */
    private void printStatus(int status) {
        StringBuilder b = new StringBuilder();
        b.append("Installation status: ");
        switch (status) {
            case ConnectionResult.SUCCESS:
                b.append("service installed and up to date (success)");
                break;
            case ConnectionResult.SERVICE_MISSING:
                b.append("service missing");
                break;
            case ConnectionResult.SERVICE_DISABLED:
                b.append("service disabled");
                break;
            case ConnectionResult.SERVICE_INVALID:
                b.append("service invalid");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                b.append("service update required");
                break;
            case ConnectionResult.SERVICE_UPDATING:
                b.append("service updating");
                break;
            default:
                b.append("'" + status + "'");
                break;
        }
        sLogger.log(TAG, b.toString());
    }

    /**
     * Completion afterwards skips client registration because installed is recorded as false.
     */
    private void onServicesUnavailable(int status) {
        sLogger.log(TAG, "On service unavailable");
        GcmModel gcmModel = GcmModel.getInstance();
        gcmModel.setPlayServicesSupportChecked(true);
        gcmModel.setPlayServicesInstalled(false);
        gcmModel.setPlayServicesCanBeInstalled(false);
        gcmModel.save();
        onInstallCheckComplete();
    }

    /**
     * The model records "missing but fixable" before any dialog, so it reflects that state even if
     * the fix never finishes.
     */
    private void onServicesFixRequired(int status) {
        sLogger.log(TAG, "On service fix required");
        GcmModel gcmModel = GcmModel.getInstance();
        gcmModel.setPlayServicesSupportChecked(true);
        gcmModel.setPlayServicesInstalled(false);
        gcmModel.setPlayServicesCanBeInstalled(true);
        gcmModel.save();

        if (mActivityResumedNow) {
            sLogger.log(TAG, "Activity resumed, Fix now");
            fixError(status);
        } else {
            sLogger.log(TAG, "Activity paused, wait for resume");
            waitForResume(status);
        }
    }

    private void waitForResume(int status) {
        sLogger.log(TAG, "Save status and Wait for resume");
        mWaitForResumeToContinue = true;
        mLastStatus = status;
    }

    /**
     * Both abort paths still complete the check so the listener is notified; a shown dialog leaves
     * completion to onActivityResult or the cancel listener.
     */
    private void fixError(int status) {
        sLogger.log(TAG, "Fix error for status = " + status);
        if (mContextWR.get() == null) {
            sLogger.log(TAG, "There is no link to activity. Abort", true);
            onInstallCheckComplete();
        } else {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mContextWR.get(), status, REQUEST_CODE_INSTALL);
            if (dialog == null) {
                sLogger.log(TAG, "There is no dialog form API. Abort", true);
                onInstallCheckComplete();
            } else {
                sLogger.log(TAG, "Open dialog...");
                // The flow waits here until onActivityResult reports the outcome or the dialog is cancelled.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        onFixFailed();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Reached from a SUCCESS status or a confirmed fix; completion then registers the client if no
     * token is associated.
     */
    private void onServicesInstalled() {
        sLogger.log(TAG, "On service installed");
        GcmModel gcmModel = GcmModel.getInstance();
        gcmModel.setPlayServicesSupportChecked(true);
        gcmModel.setPlayServicesCanBeInstalled(true);
        gcmModel.setPlayServicesInstalled(true);
        gcmModel.save();
        onInstallCheckComplete();
    }

    /**
     * Replays the fix for the status saved by waitForResume; with the -1 sentinel nothing happens
     * and the listener is not called from here.
     */
    private void continueAfterResume() {
        sLogger.log(TAG, "Continue. Last status: ");
        printStatus(mLastStatus);

        if (mLastStatus != -1) {
            fixError(mLastStatus);
        }
    }

    /**
     * Marks services installed from the activity result alone, without querying Play Services
     * again.
     */
    private void onFixComplete() {
        sLogger.log(TAG, "On fix completed");
        onServicesInstalled();
    }

    /**
     * Used for a cancelled dialog or a non-OK activity result: services stay fixable but not
     * installed, so completion skips registration.
     */
    private void onFixFailed() {
        sLogger.log(TAG, "On fix failed");
        GcmModel gcmModel = GcmModel.getInstance();
        gcmModel.setPlayServicesSupportChecked(true);
        gcmModel.setPlayServicesCanBeInstalled(true);
        gcmModel.setPlayServicesInstalled(false);
        gcmModel.save();
        onInstallCheckComplete();
    }

    void onPause(Adapter source) {
        if (mConnectedAdapter == source) {
            sLogger.log(TAG, "On Activity pause");
            mActivityResumedNow = false;
        }
    }

    void onResume(Adapter source) {
        if (mConnectedAdapter == source) {
            sLogger.log(TAG, "On Activity resume");
            mActivityResumedNow = true;
            if (mWaitForResumeToContinue) {
                sLogger.log(TAG, "We are waiting for this. Continue");
                mWaitForResumeToContinue = false;
                continueAfterResume();
                // Cleared after the replay so a later resume does not repeat it.
                mLastStatus = -1;
            }
        }
    }

    private void onInstallCheckComplete() {
        sLogger.log(TAG, "On installaiton check complete");
        GcmModel gcmModel = GcmModel.getInstance();
        sLogger.log(TAG, "Installed, can be: " + gcmModel.isPlayServicesInstalled() + ", " + gcmModel.isPlayServicesCanBeInstalled());
        sLogger.log(TAG, "Token available, associated: " + gcmModel.isTokenAvailable() + ", " + gcmModel.isTokenAssociated());

        // Registration runs only when services are installed and no token is associated; either
        // outcome of its callback ends in onFinish.
        if (gcmModel.isPlayServicesInstalled() && !gcmModel.isTokenAssociated()) {
            sLogger.log(TAG, "Services installed, but token doesn't associated");
            sLogger.log(TAG, "Register GCM client");
            QuabemexSDK.getInstance().getCurrentUser().getGcmManager().registerGcmClient(mGcmRegisteringCallback);
        } else {
            onFinish();
        }
    }

    private void onGcmRegistrationComplete(boolean success) {
        sLogger.log(TAG, "On gcm client registration complete: " + success);

        onFinish();
    }

    /**
     * A null listener is allowed; the flow then ends with only the log line.
     */
    private void onFinish() {
        sLogger.log(TAG,  "On checker workflow finish. See you in space, client.");
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    /**
     * Ends a pending fix: the result code decides between marking services installed and recording
     * a failed fix.
     */
    public void onActivityResult(Adapter source, int resultCode, Intent data) {
        if (mConnectedAdapter == source) {
            sLogger.log(TAG, "On activity result: " + resultCode);

            // A result code of RESULT_OK is treated as a successful fix
            if (resultCode == Activity.RESULT_OK) {
                onFixComplete();
            } else {
                onFixFailed();
            }
        }
    }

    /**
     * The registration outcome is only logged; both branches continue to onFinish.
     */
    private BaseCallbacks.SuccessCallback mGcmRegisteringCallback = new BaseCallbacks.SuccessCallback() {
        @Override
        public void onSuccess(int action, String msg) {
            onGcmRegistrationComplete(true);
        }

        @Override
        public void onFail(int action, SDKActionErrorData e) {
            onGcmRegistrationComplete(false);
        }
    };
}
