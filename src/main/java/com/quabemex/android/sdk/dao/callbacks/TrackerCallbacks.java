/*
 * Holds a listener that hears only of a successful update and has no failure method.
 */
package com.quabemex.android.sdk.dao.callbacks;

public class TrackerCallbacks {
    public interface UpdateListener {
        void onSucceed();
    }
}
