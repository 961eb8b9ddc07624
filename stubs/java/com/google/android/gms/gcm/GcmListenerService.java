/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Play services GCM, a program on the
 * device that Robolectric lacks). Started by GcmReceiver with a push message's extras (action
 * com.google.android.c2dm.intent.RECEIVE), it hands them to onMessageReceived(from, data) without the
 * "from" and internal keys, as the real one does, but on the thread that starts it.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the service that receives push messages.
 */
public abstract class GcmListenerService extends Service {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            String from = data.getString("from");
            data.remove("from");
            data.remove("message_type");
            data.remove("android.support.content.wakelockid");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
