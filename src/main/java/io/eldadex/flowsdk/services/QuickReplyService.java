/*
 * Handles a notification quick reply as a started Service. onStartCommand reads the notification
 * code and tag from the intent extras, and the typed text from the RemoteInput results under
 * KEY_QUICK_REPLY_TEXT. It stores these values in fields, starts a separate thread and returns a
 * restart mode.
 */
package io.eldadex.flowsdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import io.eldadex.flowsdk.models.entities.Message;

import java.util.ArrayList;

public class QuickReplyService extends Service {

    /**
     * The reply's RemoteInput must use this result key, because onStartCommand looks up the reply
     * text under it.
     */
    public static final String KEY_QUICK_REPLY_TEXT = "reply";
    private String notificationTag;
    private String body;
    private int notificationCode;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // An intent with no extras skips all reading, and the service just returns its restart
        // mode.
        if (null != intent && null != intent.getExtras()) {
            Bundle extras = intent.getExtras();

            // The code falls back to 0 when the extra is absent, and the tag is then null.
            notificationCode = intent.getIntExtra("notification_code", 0);
            notificationTag = intent.getStringExtra("notification_tag");

            ArrayList list = new ArrayList<>();
            for (String key : extras.keySet()) {
                list.add(extras.get(key));
            }

            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            if (remoteInput != null) {
                body = remoteInput.getCharSequence(KEY_QUICK_REPLY_TEXT).toString();
            }

            NotificationManagerCompat.from(QuickReplyService.this.getApplicationContext());

            Thread postQuickReplyThread = new Thread(new Runnable() {
                @Override
                public void run() {

                }
            });
            postQuickReplyThread.start();

        }

        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // with no guarantee that onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }

    private boolean checkConnectionAndSendMessage(Message message) {
        boolean success = false;

        return success;
    }

}
