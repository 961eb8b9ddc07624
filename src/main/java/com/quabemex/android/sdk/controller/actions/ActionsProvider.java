package com.quabemex.android.sdk.controller.actions;

/**
 * Actions manager provider.
 */
public interface ActionsProvider {

    /**
     * Returns current actions manager.
     *
     * @return a actions manager
     */
    ActionsManager getActionsManager();

    /**
     * Provide actions manager.
     *
     * @param manager new actions manager
     */
    void setActionsManager(ActionsManager manager);
}
