/*
 * Shared base for blocker fix strategies. It keeps the listener and the error data and reports the
 * outcome: success calls onFixed and failure calls onCancelled, each only when a listener was
 * given. Both then release the error type in BlockersController, which must happen before another
 * blocker of that type can start.
 */
package com.quabemex.questions.controller.error;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;

public abstract class BaseFixStrategy implements BlockersController.FixStrategy {

    protected BlockersController.Listener mListener;
    protected SDKActionErrorData mData;

    public BaseFixStrategy(BlockersController.Listener listener, SDKActionErrorData data) {
        mListener = listener;
        mData = data;
    }

    protected void onFixSucceed() {
        if (mListener != null) {
            mListener.onFixed();
        }
        notifyController();
    }

    protected void onFixFailed() {
        if (mListener != null) {
            mListener.onCancelled();
        }
        notifyController();
    }

    protected void notifyController() {
        BlockersController.getInstance().onComplete(mData);
    }
}
