/*
 * Runs API v5 and v6 method calls, reads each response for changes in the user's authorization
 * state, and passes logins, logouts and errors to the ApiAdapter singleton. For v5 calls,
 * updateAuthData compares the response's authorized flag with the stored AuthenticationModel, then
 * updates the secret and profile and saves the settings. When that result is a Logout with an
 * AuthorizationRequired error, authorizeOrWait restores authorization and repeatMethod runs the
 * call once more. v6 calls only check for an auth error and report it as a logout. Threads share
 * mAuthMonitor and two flags: the first thread to find authorization lost runs authorize(), and
 * the others wait on the monitor until the running flag clears, then read the shared success flag.
 */
package com.quabemex.android.sdk.controller.api.utils;

import com.google.gson.Gson;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.RestoreAuthorizationAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.ApiV5ErrorFactory;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.ApiV6ErrorFactory;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.errors.BaseActionErrorData;
import com.quabemex.android.sdk.controller.api.ApiAdapter;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v6.BaseApiV6Method;
import com.quabemex.android.sdk.controller.api.methods.v6.parse.ApiV6ResponseParser;
import com.quabemex.android.sdk.controller.storage.SettingsManager;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.AuthenticationModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for executing api call and
 * processing response for authorization state update
 */
public class QuabemexNetworkManager {

    public static final String TAG = "QuabemexNetworkManager";
    /**
     * The logger is fetched during class initialization, so QuabemexSDK must already have an instance
     * when this class is first loaded.
     */
    private final static QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    /**
     * Result of comparing a v5 response's authorized flag against the stored state; only Login and
     * Logout lead to ApiAdapter callbacks in handleAuthUpdate.
     */
    enum AuthorizationUpdate {
        StillAuthorize, StillNonAuthorize, Login, Logout
    }

    /**
     * The constructor is public, so only callers that go through getInstance share this instance's
     * monitor and restore flags.
     */
    private static final QuabemexNetworkManager sInstance = new QuabemexNetworkManager();

    public static QuabemexNetworkManager getInstance() {
        return sInstance;
    }

    /**
     * Lock that guards claiming a restore; waiting threads block on it until authorize() calls
     * notifyAll.
     */
    private Object mAuthMonitor;
    /**
     * True while a restore is running; set under mAuthMonitor by the thread that claims the
     * restore, and cleared by authorize() before it notifies.
     */
    private boolean mRestoringAuthorizationNow;
    /**
     * Outcome of the latest restore, read by waiting threads once they wake; it starts false, so
     * no retry happens before any restore has run.
     */
    private boolean mRestringAuthorizationSuccess;


    public QuabemexNetworkManager() {
        super();
        mAuthMonitor = new Object();
        mRestoringAuthorizationNow = false;
        mRestringAuthorizationSuccess = false;
    }

    /**
     * Defaults to allowing one restore-and-repeat.
     */
    public void executeMethod(BaseApiV5Method method) {
        executeMethod(method, true);
    }

    /**
     * Executes the method and, if authorization was lost, restores it and repeats the method once.
     */
    public void executeMethod(BaseApiV5Method method, boolean authAndRepeat){

        sLog.log(TAG, ">>> Execute V5 Method: " + method.getClass().getSimpleName());

        method.execute();

        sLog.log(TAG, "Process response ...");
        // Runs before the error is built, so the stored secret, profile and authorized flag
        // already reflect this response.
        AuthorizationUpdate authState = updateAuthData(method.getResponseParser());
        SDKActionErrorData error = createApiErrorData(method.getResponseParser());
        sLog.log(TAG, "Authorization update state: " + authState);
        sLog.log(TAG, "Authorization lost / repeat if auth lost: " + (authState == AuthorizationUpdate.Logout) + "/" +  authAndRepeat);


        sLog.log(TAG, "Response precessed, authorizing now: " + mRestoringAuthorizationNow);
        // All conditions must hold: stored state went from authorized to not authorized, repeating
        // is allowed, and the server error maps to AuthorizationRequired. A connection failure
        // becomes ConnectionIssue instead and never starts a restore. Example: stored true,
        // response false with AuthorizationRequired, so a restore runs.
        if (authState.equals(AuthorizationUpdate.Logout) && authAndRepeat && error != null && error.getType().equals(SDKActionErrorData.SDKErrorType.AuthorizationRequired)) {
            sLog.log(TAG, "Authorize or wait");
            boolean canRetry = authorizeOrWait();
            sLog.log(TAG, "Authorization available: " + canRetry);
            if (canRetry) {
                sLog.log(TAG, "Need to repeat v5 method, auth succeed");
                sLog.log(TAG, "Repeat method");
                // After a successful restore, this call's Logout and error are not reported; the
                // return skips them and repeatMethod reports the second call's outcome instead.
                repeatMethod(authState, method);
                return;
            }
        }

        // Reached when no retry was attempted or the restore failed; in the failed case both the
        // Logout and the AuthorizationRequired error go to ApiAdapter.
        handleAuthUpdate(authState);
        handleException(error);

    }

    /**
     * v6 calls get no restore or repeat: onResponse's auth-error flag becomes a Logout callback,
     * then any error is reported.
     */
    public void executeMethod(BaseApiV6Method method){

        sLog.log(TAG, ">>> Execute V5 Method: " + method.getClass().getSimpleName());

        method.execute();

        sLog.log(TAG, "Process response ...");
        // onResponse returns false for a null or invalid parser, so such responses never produce a
        // logout.
        boolean authLost = onResponse(method.getResponseParser());
        SDKActionErrorData error = createApiErrorData(method.getResponseParser());
        sLog.log(TAG, "Authorization lost: " + authLost);

        sLog.log(TAG, "Response precessed, authorizing now: " + mRestoringAuthorizationNow);
        if (authLost) {
            handleAuthUpdate(AuthorizationUpdate.Logout);
        }

        handleException(error);
    }


    /**
     * Executes the same method object again without the retry option, so there is at most one
     * repeat. If the second response is missing or invalid, prevStatus (Logout from the caller) is
     * reported and no error is passed on.
     */
    private void repeatMethod(AuthorizationUpdate prevStatus, BaseApiV5Method method) {
        method.execute();
        if (method.getResponseParser() != null && method.getResponseParser().isResponseValid()) {
            AuthorizationUpdate authState = updateAuthData(method.getResponseParser());
            handleAuthUpdate(authState);

            SDKActionErrorData error = createApiErrorData(method.getResponseParser());
            handleException(error);

        } else {
            sLog.log(TAG, "Method repeat failed at all.");
            handleAuthUpdate(prevStatus);
        }
    }

    /**
     * StillAuthorize and StillNonAuthorize match no case, so they trigger no callback.
     */
    private void handleAuthUpdate(AuthorizationUpdate status) {
        ApiAdapter apiAdapter = ApiAdapter.getInstance();
        switch (status) {
            case Login:
                apiAdapter.handleLogin();
                break;
            case Logout:
                apiAdapter.handleLogout();
                break;
        }
    }

    private String printThread() {
        return "[" + Thread.currentThread().getName() + "] ";
    }


    /**
     * Starts authorization in the current thread or waits for the one already in progress.
     *
     * @return true if the last authorization succeeded
     */
    private boolean authorizeOrWait() {
        boolean canRetryAfter = false;
        String thread = printThread();

        boolean startHere;
        // The check and the claim happen in one synchronized block, so only one thread sees the
        // flag false and starts the restore; the rest take the waiting branch.
        synchronized (mAuthMonitor) {
            startHere = !mRestoringAuthorizationNow;
            if (startHere) {
                mRestoringAuthorizationNow = true;
            }
        }
        if (!startHere) {
            sLog.log(TAG, thread + "Auth started, in process now!");
            synchronized (mAuthMonitor) {
                // Waiting in a loop covers spurious wakeups. If authorize() has already finished
                // before this block, the loop body never runs and the thread goes straight to
                // reading the result.
                while (mRestoringAuthorizationNow) {
                    try {
                        sLog.log(TAG, thread + "Starting to wait");
                        mAuthMonitor.wait();
                        sLog.log(TAG, thread + "Waked up");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sLog.log(TAG, thread + "Authorization completed!");
            }

        } else {
            sLog.log(TAG, thread + "Auth doesn't start yet. Start in current thread");
            authorize();
            sLog.log(TAG, thread + "Auth completed!");
        }
        // The starter and every waiter read the same shared result, so all threads in one round
        // act on the single restore's outcome.
        sLog.log(TAG, thread + "Auth succeed: " + mRestringAuthorizationSuccess);
        if (mRestringAuthorizationSuccess) {
            canRetryAfter = true;
        }
        return canRetryAfter;
    }

    /**
     * Null parser gives null, and a connection failure gives ConnectionIssue; otherwise
     * ApiV5ErrorFactory maps the parser's error. handleException skips a null result.
     */
    public SDKActionErrorData createApiErrorData(ApiV5ResponseParser parser) {
        return (parser == null) ? null
                :parser.isConnectionError() ?
                new BaseActionErrorData(SDKActionErrorData.SDKErrorType.ConnectionIssue) :
                ApiV5ErrorFactory.getInstance().createErrorData(parser.getError());
    }

    /**
     * Same mapping as the v5 overload, through ApiV6ErrorFactory.
     */
    public SDKActionErrorData createApiErrorData(ApiV6ResponseParser parser) {
        return (parser == null) ? null
                :parser.isConnectionError() ?
                new BaseActionErrorData(SDKActionErrorData.SDKErrorType.ConnectionIssue) :
                ApiV6ErrorFactory.getInstance().createErrorData(parser.getError());
    }

    private void handleException(SDKActionErrorData error) {
        if (error != null) {
            sLog.log(TAG, "Handle exception: " + error);
            ApiAdapter.getInstance().handleError(error);
        }
    }

    /**
     * Synchronized public entry to the v5 update logic; executeMethod calls updateAuthData
     * directly instead.
     */
    public synchronized AuthorizationUpdate onResponse(ApiV5ResponseParser parser){
        sLog.log(TAG, ">>> Process V5 response for auth state...");
        AuthorizationUpdate changeStatus = updateAuthData(parser);
        sLog.log(TAG, "<<< response precess completed");
        return changeStatus;
    }

    /**
     * Only reads the auth-error flag; stored authorization and profile are left unchanged for v6
     * responses.
     */
    public synchronized boolean onResponse(ApiV6ResponseParser parser){
        sLog.log(TAG, ">>> Process V6 response for auth state...");
        boolean authErrorOccurs = false;
        if (parser != null && parser.isResponseValid()) {
            authErrorOccurs = parser.isAuthErrorOccurs();
            sLog.log(TAG, "Auth error occurs: " + parser.isAuthErrorOccurs());
            sLog.log(TAG, "<<< response precess completed");
        } else {
            sLog.log(TAG, "Parser is null or isn't valid");
        }

        return authErrorOccurs;
    }

    /**
     * Status is derived from the stored flag, which this method overwrites only after the three
     * checks, so exactly one check sets the status. Stored false with response true updates the
     * profile and gives Login. Stored true with response false clears the profile and gives
     * Logout. Equal values give a Still state and refresh the profile.
     */
    private synchronized AuthorizationUpdate updateAuthData(ApiV5ResponseParser parser) {

        AuthenticationModel authModel = QuabemexSDK.getInstance().getCurrentUser().getAuthentication().getModel();
        boolean userAuthorizedNow = parser != null && parser.isUserAuthorized();

        AuthorizationUpdate status = null;
        if (parser != null && parser.isResponseValid()) {
            // A null secret keeps the stored one.
            if (parser.getSecret() != null) {
                authModel.setSecret(parser.getSecret());
            }
            if (userAuthorizedNow != authModel.isAuthorized() && userAuthorizedNow) {
                updateProfileData(parser.getMiniProfile());
                status = AuthorizationUpdate.Login;
            }
            if (userAuthorizedNow != authModel.isAuthorized() && !userAuthorizedNow) {
                clearProfileData();
                status = AuthorizationUpdate.Logout;
            }
            if (userAuthorizedNow == authModel.isAuthorized()) {
                if (authModel.isAuthorized()) {
                    status = AuthorizationUpdate.StillAuthorize;
                } else {
                    status = AuthorizationUpdate.StillNonAuthorize;
                }

                updateProfileData(parser.getMiniProfile());
            }

            authModel.setAuthorized(userAuthorizedNow);
            // Saved after both the secret and the flag are set, so the persisted pair matches.
            SettingsManager.geInstance().saveAuthSettings();

        } else {
            // A missing or invalid response leaves stored state untouched and reports the current
            // state, so it never causes a Login or Logout.
            sLog.log(TAG, "Parser is null or isn't valid");
            if (authModel.isAuthorized()) {
                status = AuthorizationUpdate.StillAuthorize;
            } else{
                status = AuthorizationUpdate.StillNonAuthorize;
            }
        }
        return status;
    }

    /**
     * Runs the restore action synchronously in the calling thread. Success is recorded before the
     * running flag is cleared, so a waiter that sees the flag false reads this round's result.
     */
    public void authorize() {

        String thread = "[" + Thread.currentThread().getName() + "] ";
        sLog.log(TAG, thread + "Authorize request...");
        mRestoringAuthorizationNow = true;
        mRestringAuthorizationSuccess = false;

        sLog.log(TAG, thread + "Execute restore authorization command");
        RestoreAuthorizationAction cmd = new RestoreAuthorizationAction();

        cmd.run();

        mRestringAuthorizationSuccess = cmd.getIsSuccessful();
        mRestoringAuthorizationNow = false;

        sLog.log(TAG, thread + "Authorize completed, success: " + mRestringAuthorizationSuccess);
        sLog.log(TAG, thread + "Notify all threads");
        // notifyAll needs the monitor held; it wakes every thread blocked in authorizeOrWait.
        synchronized (mAuthMonitor) {
            mAuthMonitor.notifyAll();
        }
    }

    public boolean getIsAuthNow() {
        return mRestoringAuthorizationNow;
    }

    public boolean getIsLastAuthSucceed() {
        return  mRestringAuthorizationSuccess;
    }

    /**
     * Exposes the lock so outside code can wait on or notify the same monitor used by authorize().
     */
    public Object getAuthMonitor() {
        return mAuthMonitor;
    }


    /**
     * These profile methods lock the same instance as updateAuthData; Java monitors are reentrant,
     * so calling them from it does not block.
     */
    public synchronized void saveProfileData(Profile profile) {
        sLog.log(TAG, "Current profile doesn't available. Save new");
        QuabemexSDK.getInstance().getCurrentUser().setProfile(profile);
        SettingsManager.geInstance().saveUserProfile();

    }

    /**
     * Used on Logout: removes the profile and saves the empty state.
     */
    public synchronized void clearProfileData() {
        sLog.log(TAG, "Clear any saved profile");
        QuabemexSDK.getInstance().getCurrentUser().setProfile(null);
        SettingsManager.geInstance().saveUserProfile();

    }

    /**
     * A null remote profile changes nothing. A missing local profile or a different id saves the
     * remote one whole; a matching id compares serialized forms and merges only on a difference.
     */
    public synchronized void updateProfileData(Profile remoteProfile) {
        sLog.log(TAG, "Update profile from new one");
        if (remoteProfile != null) {
            Profile currProfile = QuabemexSDK.getInstance().getCurrentUser().getProfile();

          if (currProfile == null) {
              sLog.log(TAG, "It is new profile, save");
              saveProfileData(remoteProfile);

          } else if (currProfile.getId() != remoteProfile.getId()) {
              sLog.log(TAG, "It is profile from another user, replace");
              saveProfileData(remoteProfile);
          } else {
              try {
                  Gson gson = new Gson();
                  // Both profiles go through the same Gson instance, so equal field values yield
                  // equal text. Example: same id but one changed field makes the strings differ,
                  // so update() runs and the profile is saved.
                  String currProfileString = new JSONObject(gson.toJson(currProfile)).toString();
                  String newProfileString = new JSONObject(gson.toJson(remoteProfile)).toString();

                  if (currProfileString != null && newProfileString != null) {
                      if (!currProfileString.equals(newProfileString)){
                          sLog.log(TAG, "It is same profile, but properties has changed, update");
                          sLog.log(TAG, currProfileString);
                          sLog.log(TAG, newProfileString);

                          currProfile.update(remoteProfile);
                          SettingsManager.geInstance().saveUserProfile();
                      } else {
                          sLog.log(TAG, "Profile the same as before");
                      }
                  } else {
                      sLog.log(TAG, "Some of the profile strings is null", true);
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
                  sLog.log(TAG, "Update profile from response...");
                  sLog.log(TAG, e);
              }
          }
        }
    }
}
