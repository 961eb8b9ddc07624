/*
 * Push payload with only the base fields, reported as PushType.SystemMessage.
 */
package com.quabemex.android.sdk.controller.gcm.message;

/**
 * System message representation
 * 
 */
public class SystemMessage extends Push {
    private static final String TAG = SystemMessage.class.getSimpleName();

    @Override
    public PushType getType() {
        return PushType.SystemMessage;
    }
}
