/*
 * Unsubscribes from push types, sending the same POST body as PushSubscribeMethod but to the
 * push/unsubscribe path.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.gcm;

import java.util.List;

public class PushUnsubscribeMethod extends PushSubscribeMethod {

    public PushUnsubscribeMethod(List<String> subscriptions, String gcmRegId) {
        super(subscriptions, gcmRegId);
    }

    @Override
    public String getMethod() {
        return "push/unsubscribe";
    }
}
