/*
 * Wraps one private SharedPreferences file; every write goes through setGenericStringKeyvalue and
 * every read returns "" when the key is absent. The server URL is just one named key on this
 * generic pair.
 */
package io.eldadex.flowsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings (sync cursor, server URL) in the private file "future_sdk_preferences".
 * Missing values read as "".
 */
public class Preferences {

    private static final String PREFS_NAME = "future_sdk_preferences";
    private static final String SERVER_URL = "server_url";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setGenericStringKeyvalue(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getGenericStringKeyValue(String key) {
        return preferences.getString(key, "");
    }

    public void setServerUrl(String url) {
        setGenericStringKeyvalue(SERVER_URL, url);
    }

    public String getServerUrl() {
        return getGenericStringKeyValue(SERVER_URL);
    }
}
