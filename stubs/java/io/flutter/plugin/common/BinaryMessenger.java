/*
 * Stand-in for Flutter's BinaryMessenger (the embedding needs the native engine; see
 * FlutterInjector). With no Dart side, messages are method calls handed to the handler set for
 * their channel name.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets the handler for calls on the named channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands call to the named channel's handler; returns false if the channel has none. */
    boolean send(String channel, MethodCall call, MethodChannel.Result result);
}
