/*
 * Stand-in for io.flutter.FlutterInjector. The Flutter embedding is served only from Flutter's own
 * repository and needs the native engine (libflutter.so), so the project runs against this plain
 * stand-in: it gives the loader of the app's bundle path.
 */
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {

    private static final FlutterInjector INSTANCE = new FlutterInjector();

    private final FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
