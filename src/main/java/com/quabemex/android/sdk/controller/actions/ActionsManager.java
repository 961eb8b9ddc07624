package com.quabemex.android.sdk.controller.actions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

/**
 * Actions manager.
 */
public interface ActionsManager {
    /**
     * Executes new action.
     *
     * @param actionKey key for requested action
     */
    int doAction(String actionKey);

    /**
     * Executes new action with parameters.
     *
     * @param actionKey        key for requested action
     * @param actionParameters parameters implementation
     */
    int doAction(String actionKey, ActionData actionParameters);

    /**
     * Executes new action with callback provided.
     *
     * @param actionKey      key for requested action
     * @param actionCallback callback implementation
     */
    int doAction(String actionKey, ActionCallback actionCallback);

    /**
     * Executes new action with parameters and callback provided.
     *
     * @param actionKey        key for requested action
     * @param actionParameters parameters implementation
     * @param actionCallback   callback implementation
     */
    int doAction(String actionKey, ActionData actionParameters, ActionCallback actionCallback);

    /**
     * Cancels specified action if can.
     *
     * @return true if action canceled successfully, false otherwise
     */
    boolean cancelAction(int requestCode);
}
