/*
 * Routes tagged messages to android.util.Log at debug, error, info, verbose and warning levels,
 * but only while the static debug flag is true. Null messages are dropped in every method that
 * takes one instead of being passed to Log.
 */
package io.eldadex.flowsdk.utils;

import android.util.Log;

public class Logger {

    /**
     * Starts false, so every method is a no-op unless this is switched on.
     */
    private static boolean debug = false;

    public static void debug(String tag, String message) {
        if (debug) {
            if(message!=null)
            {android.util.Log.d(tag, message);}
        }
    }

    public static void error(String tag, Exception e) {
        if (debug) {
            // Empty message; the stack trace of e carries the detail.
            android.util.Log.e(tag, "", e);
        }
    }

    public static void error(String tag, String message) {
        if (debug) {
            if(message!=null)
            {android.util.Log.e(tag, message);}
        }
    }

    public static void error(String tag, String message, Exception e) {
        if (debug) {
            if(message!=null)
            {android.util.Log.e(tag, message, e);}
        }
    }

    public static void info(String tag, String message) {
        if (debug) {
            if(message!=null)
            {android.util.Log.i(tag, message);}
        }
    }

    public static void view(String tag, String message) {
        if (debug) {
            if(message!=null)
            {android.util.Log.v(tag, message);}
        }
    }

    public static void warning(String tag, String message) {
        if (debug) {
            if(message!=null)
            {android.util.Log.w(tag, message);}
        }
    }
}
