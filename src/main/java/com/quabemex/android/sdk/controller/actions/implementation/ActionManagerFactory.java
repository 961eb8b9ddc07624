/*
 * Creates one DefaultActionsManager on the first getManager call and returns it thereafter; the
 * class-level lock stops concurrent first calls from creating two.
 */
package com.quabemex.android.sdk.controller.actions.implementation;

import com.quabemex.android.sdk.controller.actions.ActionsManager;

public final class ActionManagerFactory {

    private static ActionsManager sManager;

    public synchronized static ActionsManager getManager() {
        if (sManager == null) {
            sManager = new DefaultActionsManager();
        }
        return sManager;
    }

}
