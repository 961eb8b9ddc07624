package com.quabemex.android.sdk.integrate;

import android.content.Intent;

/**
 * Gives a possibility to redirect application lifecycle callback(and
 * some other callback) to the specific components of SDK.
 */
public interface ActivityClient {
    /**
     * Starts this activity.
     */
    void onActivityStart();

    /**
     * Resumes this activity.
     */
    void onActivityResume();

    /**
     * Pauses this activity.
     */
    void onActivityPause();

    /**
     * Stops this activity.
     */
    void onActivityStop();

    /**
     * Handles new intent for this activity, if any.
     * @param intent intent for this activity
     */
    void onNewIntent(Intent intent);

    /**
     * Handles new result from another activity which was created from this activity.
     * @param requestCode the unique request code
     * @param resultCode the unique result code
     * @param data data for this action
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
