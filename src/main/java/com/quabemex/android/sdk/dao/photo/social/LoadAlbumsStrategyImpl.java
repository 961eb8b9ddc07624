/*
 * Base for album-loading strategies: it requires a non-null Activity, which subclasses read
 * through getActivity(), takes the SDK logger at construction, logs under the runtime subclass's
 * simple name, and offers a 600 by 600 minimum photo size.
 */
package com.quabemex.android.sdk.dao.photo.social;

import android.app.Activity;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public abstract class LoadAlbumsStrategyImpl implements LoadAlbumsStrategy {

    protected final QuabemexLogger sLogger;

    protected static final int MIN_WIDTH = 600;
    protected static final int MIN_HEIGHT = 600;

    private Activity mActivity;

    public LoadAlbumsStrategyImpl(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Null activity reference is not accepted");
        mActivity = activity;
        sLogger = QuabemexSDK.getInstance().getLogger();
    }

    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    protected Activity getActivity() {
        return mActivity;
    }

}
