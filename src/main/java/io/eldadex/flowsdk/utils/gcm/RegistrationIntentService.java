package io.eldadex.flowsdk.utils.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.utils.Logger;

import java.io.IOException;

/**
 * Fetches an instance-ID token and passes it on only when a user is logged in.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};
    private SharedPreferences sharedPreferences;


    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Hands the token on and starts the socket service when a user is logged in.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Logger.debug("GCM", "send token to server");
        // With no logged-in user, the token is dropped and the socket service is not started.
        if (UsersManagement.getLoginUser() != null) {
            savePushTokenAsync(token, "online", getApplicationContext());
            FutureSdk.Companion.startSocketService();
        }
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic name becomes a topic path, for example "global" becomes "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // onHandleIntent returns as soon as this thread starts, so the service does not wait for
        // the token request to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The preferences are loaded before the try block because the catch block writes
                // to them.
                if (sharedPreferences == null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this);
                }

                // Make a blocking call here as we do not need to worry about blocking main thread.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

                try {
                    InstanceID instanceID = InstanceID.getInstance(RegistrationIntentService.this);
                    // This is a blocking network call. Any exception from it or from
                    // sendRegistrationToServer ends in the catch below.
                    String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                    Log.i(TAG, "GCM Registration Token received");

                    sendRegistrationToServer(token);
                } catch (Exception e) {
                    Log.d(TAG, "Failed to complete token refresh", e);
                    // Records that the token was not sent, so the flag reads false after any
                    // failure.
                    sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
                }
            }
        }).start();
    }


    private void savePushTokenAsync(String token, String status, Context context) {
    }


    /**
     * Key names for the default shared preferences used above.
     */
    public class QuickstartPreferences {

        public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
        public static final String REGISTRATION_COMPLETE = "registrationComplete";
    }
}
