/*
 * Shows why tracker access is blocked, using a small state machine held in presenter fields. From
 * INDEFINITE, applyState calls loadInfo, which marks the state LOADING and asks the SDK tracker
 * manager for the block info. The callback stores the result or an error, moves to INFO_AVAILABLE
 * or ERROR, and calls applyState again so the view catches up. Only INDEFINITE starts a request,
 * so a later onPresenterStart redraws the last known state instead of reloading.
 */
package com.quabemex.questions.controller.presenter.tracker;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.security.TrackerBlockInfo;
import com.quabemex.android.sdk.dao.security.TrackerManager;
import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.view.activity.tracker.TrackerBlockedActivity;

public class TrackerBlockedPresenter extends ActivityPresenter<TrackerBlockedActivity> {

    private static final String TAG = TrackerBlockedPresenter.class.getSimpleName();

    /**
     * Starts as INDEFINITE so the first applyState call triggers the load.
     */
    private State mState = State.INDEFINITE;
    private TrackerManager mManager;
    private TrackerBlockInfo mInfo;

    /**
     * Both branches set mState before calling applyState, so the switch picks the branch that
     * matches the result; onFail leaves any earlier mInfo untouched.
     */
    private BaseCallbacks.GenericDataCallback<TrackerBlockInfo> mInfoLoader = new BaseCallbacks.GenericDataCallback<TrackerBlockInfo>() {
        @Override
        public void onSuccess(int requestCode, TrackerBlockInfo data) {
            sLogger.log(TAG, "On info available: " + data);
            mInfo = data;
            mState = State.INFO_AVAILABLE;
            applyState();
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLogger.log(TAG, "On info load error: " + errorData);
            mState = State.ERROR;
            applyState();
        }
    };

    @Override
    protected void onPresenterStart() {
        applyState();
    }

    /**
     * Called on every presenter start and after each load result, so each case must cope with
     * being run more than once.
     */
    protected void applyState() {
        sLogger.log(TAG, "Apply State...");

        switch (mState) {
            case INDEFINITE:
                sLogger.log(TAG, "Indefinite");
                loadInfo();
                break;
            case LOADING:
                sLogger.log(TAG, "Loading");
                // The load callback can arrive after the view is destroyed, so view calls are
                // skipped then while the state is still kept.
                if (!mViewDestroyed) {
                    mView.displayLoading();
                }
                break;
            case INFO_AVAILABLE:
                sLogger.log(TAG, "Info Available");
                if (!mViewDestroyed) {
                    mView.displayInfo(mInfo);
                }
                break;
            case ERROR:
                sLogger.log(TAG, "Error");
                if (!mViewDestroyed) {
                    mView.displayError();
                }
                break;
        }
    }

    /**
     * The state becomes LOADING before the request is sent, so a start that happens while the
     * request is pending shows loading and does not send a second request; the manager is fetched
     * once and reused.
     */
    protected void loadInfo() {
        sLogger.log(TAG, "Load user info...");
        mState = State.LOADING;
        if (mManager == null) {
            mManager = QuabemexSDK.getInstance().getTrackerManager();
        }
        mManager.getBlockInfo(mInfoLoader);
    }

    @Override
    protected void onPresenterStop() {
        //Stub
    }

    public void onBackRequest() {
        //Stub
    }

    /**
     * Delegates to the base presenter's support page handling.
     */
    public void onSupportRequest() {
        openTechSupportPage();
    }

    private enum State {
        INDEFINITE,
        LOADING,
        INFO_AVAILABLE,
        ERROR
    }
}
