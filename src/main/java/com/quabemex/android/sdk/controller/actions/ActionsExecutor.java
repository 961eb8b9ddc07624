package com.quabemex.android.sdk.controller.actions;

/**
 * Actions executor.
 */
public interface ActionsExecutor {

    /**
     * Executes provided action.
     */
    void execute(String tag, Runnable action);
}
