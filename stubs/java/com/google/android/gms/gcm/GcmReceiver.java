/*
 * Stand-in for com.google.android.gms.gcm.GcmReceiver (Google Play services GCM, a program on the device
 * that Robolectric lacks). Like the real one it takes a push broadcast (action
 * com.google.android.c2dm.intent.RECEIVE) and starts the app's own service for that action (a
 * GcmListenerService) with the message extras.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands push messages to the app's GcmListenerService.
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        // The broadcast's category (the package name) is not in the service's filter.
        service.removeCategory(context.getPackageName());
        context.startService(service);
    }
}
