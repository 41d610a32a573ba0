/*
 * Stand-in for Flutter's MethodCall (the embedding needs the native engine; see FlutterInjector):
 * a method name and its arguments, a Map when they are named.
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null if there are no arguments or none by that name. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Flutter's version also reads keys from a JSONObject; here anything that is not a Map
        // throws.
        if (!(arguments instanceof Map)) {
            throw new ClassCastException("The arguments of " + method + " are not a Map");
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
