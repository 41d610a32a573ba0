/*
 * Stand-in for Flutter's NavigationChannel (the embedding needs the native engine; see
 * FlutterInjector). It keeps the initial route, which the stand-in FlutterFragment shows.
 */
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    private volatile String initialRoute;

    public void setInitialRoute(String initialRoute) {
        // Only stored; Flutter's channel sends the route to Dart.
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
