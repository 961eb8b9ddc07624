/*
 * Runs every submitted action on one fixed-size thread pool made in the constructor; the realm
 * argument does not pick a pool, and actions beyond the thread count queue until a thread frees
 * up.
 */
package com.quabemex.android.sdk.controller.actions.implementation;

import com.quabemex.android.sdk.controller.actions.ActionsExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultActionsExecutor implements ActionsExecutor {

    private Executor mExecutor;

    public DefaultActionsExecutor(int threads) {
        mExecutor = Executors.newFixedThreadPool(threads);
    }

    @Override
    public void execute(String realm, Runnable action) {
        mExecutor.execute(action);
    }
}
