/*
 * Base for presenters that call the SDK, giving them one error path and a data-update hook.
 * fixError tries the global blocker fixes, then the subclass's onLocalError, then onUnknownError,
 * and skips everything while the view is destroyed. Blocker outcomes return through
 * mBlockerListener to the overridable onBlockerCancelled and onBlockerFixed. Subclasses register
 * mDataUpdateReceiver with DataUpdateDispatcher, filtered by getUpdateFilter, and receive each
 * decoded update through onDataUpdate; register and unregister use the same receiver instance.
 */
package com.quabemex.questions.controller.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.questions.controller.error.BlockersController;
import com.quabemex.questions.controller.event.ActionType;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdate;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.view.activity.BaseActivity;

import java.util.List;

public abstract class SdkCompatPresenter<ViewClass> extends ViewPresenter<ViewClass> {

    private static final String TAG = SdkCompatPresenter.class.getSimpleName();

    /**
     * Returns true only when a blocker fix or onLocalError took the error. A null error goes to
     * onUnknownError(null) and counts as not fixed, and a destroyed view returns false without
     * calling any handler.
     */
    protected boolean fixError(SDKActionErrorData errorData) {
        boolean fixed = false;

        if (mViewDestroyed) {
            sLogger.log(getTag(), "View isn't available now. Skip error: " + errorData);
        } else {
            if (errorData == null) {
                onUnknownError(null);
            } else if (fixBlocker(errorData)) {
                fixed = true;
            } else if (onLocalError(errorData)) {
                fixed = true;
            } else {
                onUnknownError(errorData);
            }
        }

        return fixed;
    }

    /**
     * Returns false for a null error or an unsupported type. Otherwise it returns
     * BlockersController's result, handing over the on-screen activity and the default listener.
     */
    protected boolean fixBlocker(@NonNull SDKActionErrorData errorData) {
        boolean blockerFixed = false;

        if (null != errorData) {
            if (!BlockersController.getInstance().isSupported(errorData.getType())) {
                sLogger.log(getTag(), "Blocker unsupported: " + errorData.getType());
            } else {
                blockerFixed = BlockersController.getInstance().fix(getDefaultBlockerListener(), getOnScreenActivity(), errorData);
            }
        }

        return blockerFixed;
    }

    /**
     * The default handles nothing, so unhandled errors fall through to onUnknownError; subclasses
     * override this to claim their own error types.
     */
    protected boolean onLocalError(@NonNull SDKActionErrorData errorData) {
        sLogger.log(getTag(), "On local error: " + errorData);

        return false;
    }

    protected void onUnknownError(@Nullable SDKActionErrorData errorData) {
        sLogger.log(getTag(), "On unknown error: " + errorData);
    }

    //------- Fixer (blockers) part

    protected BlockersController.Listener getDefaultBlockerListener() {
        return mBlockerListener;
    }

    private BlockersController.Listener mBlockerListener = new BlockersController.Listener() {
        @Override
        public void onCancelled() {
            sLogger.log(getTag(), "On blocker fix cancelled");
            onBlockerCancelled();
        }

        @Override
        public void onFixed() {
            sLogger.log(getTag(), "On blocker fix complete");
            onBlockerFixed();
        }
    };

    protected void onBlockerCancelled() {
        sLogger.log(getTag(), "Blocker cancelled");
    }

    protected void onBlockerFixed() {
        sLogger.log(getTag(), "Blocker fixed");
    }

    protected abstract BaseActivity getOnScreenActivity();

    //------- Data update part

    protected List<ContentType> getUpdateFilter() {
        return null;
    }

    protected void registerDataUpdates() {
        DataUpdateDispatcher.getInstance().register(getUpdateFilter(), mDataUpdateReceiver);
    }

    protected void unregisterDataUpdates() {
        DataUpdateDispatcher.getInstance().unregister(mDataUpdateReceiver);
    }

    /**
     * Intents that readIntent cannot decode come back as null and are ignored.
     */
    protected BroadcastReceiver mDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataUpdate update = DataUpdateDispatcher.getInstance().readIntent(intent);
            if (update != null) {
                onDataUpdate(update.getContentType(), update.getId(), update.getActionType());
            }
        }
    };

    protected void onDataUpdate(ContentType contentType, int id, ActionType actionType) {
        sLogger.log(getTag(), "On Data update: " + contentType + " #" + id + " " + actionType);
    }
}
