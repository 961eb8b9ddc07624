package com.quabemex.android.sdk.controller.actions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

/**
 * Action execution callback interface.
 */
public interface ActionCallback {
    /**
     * Called when action executed successfully.
     *
     * @param result action result data
     */
    void onSuccess(int idx, ActionData result);

    /**
     * Called when action failed.
     *
     * @param error occurred error data
     */
    void onFail(int idx, SDKActionErrorData error);

    /**
     * Called to notify about action execution progress.
     *
     * @param progress current action execution progress
     */
    void onProgress(int idx, int progress);
}
