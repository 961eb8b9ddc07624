/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService (Google Play services instance id, a
 * program on the device that Robolectric lacks). Play services would start it when tokens must be
 * renewed; here each start (e.g. by a test) is such a refresh.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the instance's tokens must be fetched again.
 */
public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
