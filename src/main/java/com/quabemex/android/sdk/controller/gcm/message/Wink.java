/*
 * Messenger event with no extra fields, reported as PushType.Wink.
 */
package com.quabemex.android.sdk.controller.gcm.message;

/**
 * wink representation
 * 
 */
public class Wink extends MessengerEvent {
    private static final String TAG = Wink.class.getSimpleName();

    @Override
    public PushType getType() {
        return PushType.Wink;
    }
}
