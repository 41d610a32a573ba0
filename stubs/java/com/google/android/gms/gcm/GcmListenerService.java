/*
 * Stand-in for GCM's GcmListenerService (com.google.android.gms:play-services-gcm is not served,
 * and GCM is a Google push service). A message arrives as an Intent that starts the service: its
 * "from" extra is the sender and the other extras are the message data.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public GcmListenerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
