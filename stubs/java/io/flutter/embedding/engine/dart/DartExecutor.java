/*
 * Stand-in for Flutter's DartExecutor (the embedding needs the native engine; see
 * FlutterInjector). No Dart code runs, so the entrypoint is accepted and nothing more. As the
 * engine's messenger it keeps the method-call handlers by channel name and hands each call sent on
 * a channel to its handler, as if the Dart side had sent it.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Returns false when no handler is set for the channel. */
    @Override
    public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    public static class DartEntrypoint {

        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
