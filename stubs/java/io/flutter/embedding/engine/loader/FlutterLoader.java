/*
 * Stand-in for Flutter's FlutterLoader (the embedding needs the native engine; see
 * FlutterInjector). There is no compiled Dart bundle; this names the assets folder one would be
 * in.
 */
package io.flutter.embedding.engine.loader;

public class FlutterLoader {

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
