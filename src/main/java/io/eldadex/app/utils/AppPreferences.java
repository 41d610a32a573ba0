/*
 * A thin layer over the default SharedPreferences: string and boolean getters and setters, with
 * typed accessors for the test URL, the user and the user token built on top of them. Writes use
 * apply, so a value can be read back at once while the disk write happens later.
 */
package io.eldadex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import io.eldadex.app.models.entities.User;

/**
 * The app's settings in the default shared preferences. Every instance reads and writes the same
 * file, so one made per call sees what another stored.
 */
public class AppPreferences {

    private static final String userKey = "APP_USER";
    private static final String userTokenKey = "APP_USER_TOKEN";
    private static final String testUrlKey = "TEST_URL";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * An empty string when nothing is stored under the key.
     */
    @NonNull
    public String get(String key) {
        // A key that holds a value of another type makes getString throw a ClassCastException.
        return preferences.getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public void set(String key, @Nullable String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @NonNull
    public String getTestUrl() {
        return get(testUrlKey);
    }

    public void setTestUrl(@Nullable String url) {
        set(testUrlKey, url);
    }

    /**
     * The user is kept as JSON, so a copy comes back on each read.
     */
    @Nullable
    public User getUser() {
        String json = get(userKey);
        // An empty string stands for no user, because get returns one when the key is missing.
        return json.isEmpty() ? null : new Gson().fromJson(json, User.class);
    }

    public void setUser(@Nullable User user) {
        set(userKey, user == null ? null : new Gson().toJson(user));
    }

    @Nullable
    public String getUserToken() {
        // Read directly rather than through get, so a missing token comes back as null, not as an
        // empty string.
        return preferences.getString(userTokenKey, null);
    }

    public void setUserToken(@Nullable String token) {
        set(userTokenKey, token);
    }
}
