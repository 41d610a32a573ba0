/*
 * Stand-in for Flutter's FlutterEngine. The real engine is native (libflutter.so) and is not
 * served outside Flutter's own repository; this one holds the navigation channel and Dart executor
 * the project drives, and runs no Dart code.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {

    private final NavigationChannel navigationChannel = new NavigationChannel();
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * The context is ignored; Flutter's constructor loads and attaches the native engine here.
     */
    public FlutterEngine(Context context) {
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The real engine frees its native resources; this one holds none. */
    public void destroy() {
    }
}
