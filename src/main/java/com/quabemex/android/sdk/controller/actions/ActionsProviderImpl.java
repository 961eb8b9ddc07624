package com.quabemex.android.sdk.controller.actions;

/**
 * Actions manager provider implementation.
 */
public class ActionsProviderImpl implements ActionsProvider {
    /**
     * Actions manager instance.
     */
    private ActionsManager mActionsManager;

    /**
     * Constructor.
     *
     * @param actionsManager actions manager instance
     */
    public ActionsProviderImpl(ActionsManager actionsManager) {
        // Stored as given, null included. Unlike the setter, the constructor does not ignore null.
        this.mActionsManager = actionsManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ActionsManager getActionsManager() {
        // Returns null only if the constructor received null and no non-null manager was set
        // since.
        return mActionsManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setActionsManager(ActionsManager manager) {
        // A null manager is ignored. Once a non-null manager is held, it can be replaced but never
        // cleared through this setter.
        if (manager != null) {
            this.mActionsManager = manager;
        }
    }
}
