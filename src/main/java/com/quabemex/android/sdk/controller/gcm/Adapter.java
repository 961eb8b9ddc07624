package com.quabemex.android.sdk.controller.gcm;

import android.content.Intent;

/**
 * Connects one activity to GcmChecker: the activity creates it, passes it to
 * GcmChecker.check and forwards its pause, resume and activity-result events through it. The
 * checker ignores events from any adapter but the one it was last given.
 */
public class Adapter {

    public void onActivityPause() {
        GcmChecker.getInstance().onPause(this);
    }

    public void onActivityResume() {
        GcmChecker.getInstance().onResume(this);
    }

    /**
     * Only results of the checker's own fix dialog are forwarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GcmChecker.REQUEST_CODE_INSTALL) {
            GcmChecker.getInstance().onActivityResult(this, resultCode, data);
        }
    }
}
