/*
 * Drives the app's Firebase messaging service from tests. Each call looks up the service the
 * manifest declares for the MESSAGING_EVENT action. It creates a fresh instance through
 * Robolectric, hands it one token or one message, and then destroys it. Messages come either from
 * a map the test builds or from the pushes the StandIn server recorded for a token, fetched over
 * its HTTP API. Everything runs synchronously on the caller's thread.
 */
package io.eldadex.app.support;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

/**
 * Firebase Cloud Messaging on the device (Google Play services, not here): it hands the app's
 * messaging service (the one the manifest declares for com.google.firebase.MESSAGING_EVENT) a new
 * device token, and the push messages the API stand-in "sent" to that token.
 */
public final class Fcm {
    private Fcm() {}

    /** FCM issues this device token to the app. */
    public static void newToken(String token) {
        run(s -> s.onNewToken(token));
    }

    /** Delivers one data message, as FCM does when a push arrives. */
    public static void deliver(Map<String, String> data) {
        Bundle b = new Bundle();
        // Every value goes in as a string, and the bundle becomes the message's data.
        data.forEach(b::putString);
        run(s -> s.onMessageReceived(new RemoteMessage(b)));
    }

    /** Delivers the pushes the stand-in has sent to the token since the last call; returns how many. */
    public static int deliverSent(String token) {
        int n = 0;
        // Expects a reply with a "pushes" array of flat objects. Values are read with getAsString,
        // so a nested object or array throws.
        for (JsonElement p : StandIn.call("GET", "standin/push/" + token, null, null).getAsJsonArray("pushes")) {
            Bundle b = new Bundle();
            p.getAsJsonObject().entrySet().forEach(e -> b.putString(e.getKey(), e.getValue().getAsString()));
            // Each push gets its own service instance through run.
            run(s -> s.onMessageReceived(new RemoteMessage(b)));
            n++;
        }
        return n;
    }

    private static void run(java.util.function.Consumer<FirebaseMessagingService> call) {
        // Limiting the intent to the app's package means only the app's own manifest declaration
        // is found.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        if (r == null) throw new AssertionError("the app declares no Firebase messaging service");
        try {
            // Loads the class named in the manifest and checks that it is a Service. The cast
            // below then requires a FirebaseMessagingService.
            Class<? extends Service> cls = Class.forName(r.serviceInfo.name).asSubclass(Service.class);
            ServiceController<? extends Service> c = Robolectric.buildService(cls, event).create();
            call.accept((FirebaseMessagingService) c.get());
            // Destroying the service after each call means the next call starts from onCreate
            // again.
            c.destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
