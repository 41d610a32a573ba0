/*
 * Stand-in for Google's InstanceID (com.google.android.gms:play-services-iid is not served, and it
 * is a Google sign-in-like service). Tokens are made here: one random token per authorized entity
 * and scope, kept for the app while it runs.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class InstanceID {

    private static final Map<Context, InstanceID> INSTANCES = new WeakHashMap<>();

    private final Map<String, String> tokens = new HashMap<>();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InstanceID instanceId = INSTANCES.get(application);
        if (instanceId == null) {
            instanceId = new InstanceID();
            INSTANCES.put(application, instanceId);
        }
        return instanceId;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IllegalArgumentException("An authorized entity and a scope are required");
        }
        String key = authorizedEntity + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            // A random 32-hex-digit token made locally; the library's getToken asks Google's
            // servers for it in a blocking call.
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(key, token);
        }
        return token;
    }
}
