/*
 * Stand-in for Flutter's FlutterEngineCache (the embedding needs the native engine; see
 * FlutterEngine): engines kept by id for FlutterFragment.withCachedEngine.
 */
package io.flutter.embedding.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterEngineCache {

    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new ConcurrentHashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public void remove(String engineId) {
        engines.remove(engineId);
    }
}
