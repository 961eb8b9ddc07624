/*
 * Push payload for a gift event, reported as PushType.Gift while keeping every MessengerEvent
 * field.
 */
package com.quabemex.android.sdk.controller.gcm.message;

/**
 * Event representation from GCM
 * 
 */
public class Gift extends MessengerEvent {
    private static final String TAG = Gift.class.getSimpleName();

    @Override
    public PushType getType() {
        return PushType.Gift;
    }
}
