/*
 * Stand-in for GCM's GcmPubSub (play-services-gcm is not served, and GCM is a Google push
 * service): topic subscriptions are kept per registration token for this app.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class GcmPubSub {

    private static final Map<Context, GcmPubSub> INSTANCES = new WeakHashMap<>();

    private final Map<String, Set<String>> topicsByToken = new HashMap<>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GcmPubSub pubSub = INSTANCES.get(application);
        if (pubSub == null) {
            pubSub = new GcmPubSub();
            INSTANCES.put(application, pubSub);
        }
        return pubSub;
    }

    /** topic must look like "/topics/name". */
    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]+")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        Set<String> topics = topicsByToken.get(registrationToken);
        if (topics == null) {
            topics = new HashSet<>();
            topicsByToken.put(registrationToken, topics);
        }
        // Only records the topic; the library's subscribe is a blocking call to the GCM server
        // that can throw IOException, which this never does.
        topics.add(topic);
    }
}
