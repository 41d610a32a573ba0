/*
 * Stores and reads ints and strings in one app-private SharedPreferences file, with fixed-key
 * shortcuts for a token. Each accessor reopens the file by name, so all methods share the same
 * stored data. Writes use commit(), which saves synchronously and blocks the calling thread until
 * the disk write finishes; clearPrefs wipes every key, token included.
 */
package io.eldadex.flowsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookPrefUtils {

    private static final String PREFS_NAME = "future_facebook_utils";
    private static final String USER_ID = "facebook_user_id";
    private static final String USER_NAME = "facebook_user_name";
    private static final String PREF_TOKEN = "facebook_token";


    public static void clearPrefs(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static String getToken(Context context) {
        // Defaults to null, so a caller can tell an absent token from a stored one.
        return getString(context, PREF_TOKEN, null);
    }

    public static void putInt(Context context, String key, int val) {
        getPreferences(context).edit().putInt(key, val).commit();
    }

    public static void putString(Context context, String key, String val) {
        getPreferences(context).edit().putString(key, val).commit();
    }

    public static void putToken(Context context, String newToken) {
        putString(context, PREF_TOKEN, newToken);
    }
}
