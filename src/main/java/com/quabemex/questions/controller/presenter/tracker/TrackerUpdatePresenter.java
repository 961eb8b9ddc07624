/*
 * Hands the screen's WebView and current activity to the SDK tracker manager to run a tracker
 * update. When the manager reports success, the screen is closed with RESULT_OK.
 */
package com.quabemex.questions.controller.presenter.tracker;

import android.app.Activity;
import android.webkit.WebView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.callbacks.TrackerCallbacks;
import com.quabemex.android.sdk.dao.security.TrackerManager;
import com.quabemex.questions.controller.presenter.ActivityPresenter;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.tracker.TrackerUpdateActivity;

public class TrackerUpdatePresenter extends ActivityPresenter<TrackerUpdateActivity> {

    private static final String TAG = TrackerUpdatePresenter.class.getSimpleName();
    private static final Logger sLog = Logger.getInstance();

    private TrackerManager mTrackerManager;

    /**
     * Sets RESULT_OK before finish() so the activity that opened this screen receives a success
     * result.
     */
    private TrackerCallbacks.UpdateListener mTrackerUpdateListener = new TrackerCallbacks.UpdateListener() {

        @Override
        public void onSucceed() {
            sLog.log(TAG, "Tracker update succeed");
            mView.setResult(Activity.RESULT_OK);
            mView.finish();
        }
    };

    /**
     * Runs on every presenter start, fetching the manager and starting the update each time.
     */
    @Override
    protected void onPresenterStart() {
        WebView webView = mView.getWebView();
        mTrackerManager = QuabemexSDK.getInstance().getTrackerManager();
        mTrackerManager.updateTrackerWith(getOnScreenActivity(), webView, mTrackerUpdateListener);
    }

    @Override
    protected void onPresenterStop() {
        //Stub
    }

    public void onBackRequest() {
        //Stub
    }
}
