/*
 * Shadows MediaScannerConnection.scanFile so Robolectric's recording still happens and every path
 * then gets a completion callback posted to the main looper.
 */
package io.eldadex.app.support;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The media scanner: records what the app asks to scan, as Robolectric's shadow does, and then
 * reports each file as scanned, as Android's scanner does when it is done (Robolectric's never
 * calls back). Registered for every test in robolectric.properties.
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // Delegates first, so tests can still read the shadow's list of scanned paths.
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        if (callback == null) return;
        // Posted rather than called directly. The callbacks run in path order when the main looper
        // idles, each with a null URI.
        for (String path : paths) new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, null));
    }
}
