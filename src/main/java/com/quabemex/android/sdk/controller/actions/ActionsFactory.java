package com.quabemex.android.sdk.controller.actions;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;

/**
 * Actions creating factory.
 */
public interface ActionsFactory {
    /**
     * Looks for and creates new action instance.
     *
     * @param actionKey Key for requested action
     * @return Action instance
     */
    Runnable getAction(String actionKey);

    /**
     * Looks for and creates new action instance with parameters.
     *
     * @param actionKey        key for requested action
     * @param actionParameters parameters implementation
     * @return action instance
     */
    Runnable getAction(String actionKey, ActionData actionParameters);
}
