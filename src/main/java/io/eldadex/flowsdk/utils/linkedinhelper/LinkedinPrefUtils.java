/*
 * Stores LinkedIn-related values through static helpers over one SharedPreferences file. Every
 * read and write first fetches that file via getPreferences, and every write commits it
 * synchronously. The token has its own accessors under a fixed key, while the generic int and
 * string methods take any key from the caller.
 */
package io.eldadex.flowsdk.utils.linkedinhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the single private "future_linkedin_utils" file.
 */
public class LinkedinPrefUtils {

    private static final String PREFS_NAME = "future_linkedin_utils";
    private static final String PREF_TOKEN = "linkedin_token";
    private static final String USER_ID = "linkedin_user_id";
    private static final String USER_NAME = "linkedin_user_name";


    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // commit() writes to disk before returning, so it blocks the calling thread, unlike
        // apply().
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key,
                             int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putToken(Context context, String token) {
        putString(context, PREF_TOKEN, token);
    }

    public static String getToken(Context context) {
        // Null is the default, returned when no token was saved or after clearPrefs.
        return getString(context, PREF_TOKEN, null);
    }

    public static void clearPrefs(Context context) {
        // Removes every key in this file, the token included.
        getPreferences(context).edit().clear().commit();
    }
}
