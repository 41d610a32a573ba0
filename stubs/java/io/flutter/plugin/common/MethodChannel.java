/*
 * Stand-in for Flutter's MethodChannel (the embedding needs the native engine; see
 * FlutterInjector). The handler is kept on the messenger under the channel name. invokeMethod
 * delivers a call to that handler, standing in for a call from the Dart side.
 */
package io.flutter.plugin.common;

public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    /** Calls the handler set for this channel's name; without one the call is dropped. */
    public void invokeMethod(String method, Object arguments) {
        // Flutter's invokeMethod encodes the call with the channel's codec; this hands over the
        // MethodCall object itself.
        messenger.send(name, new MethodCall(method, arguments), null);
    }

    public interface MethodCallHandler {

        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
