/*
 * Sets out how the tracker is refreshed through a WebView confirmation flow, and how block details
 * are fetched asynchronously, with an int link code returned for the callback.
 */
package com.quabemex.android.sdk.dao.security;

import android.content.Context;
import android.webkit.WebView;

import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.TrackerCallbacks;

public interface TrackerManager {

    void updateTrackerWith(Context ctx, WebView webView, TrackerCallbacks.UpdateListener listener);

    int getBlockInfo(BaseCallbacks.GenericDataCallback<TrackerBlockInfo> callback);

}
