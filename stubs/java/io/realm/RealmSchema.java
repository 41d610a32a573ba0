/*
 * Stand-in for io.realm.RealmSchema (Realm's native library runs only on Android devices; see
 * Realm.java), for migrations, which the in-memory store never runs. It only keeps the class names
 * it is given; the store itself has no schema.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    /** Returns the named class, adding it if it was not there (the store keeps no schema). */
    public RealmObjectSchema get(String className) {
        // Realm's get gives null for a class it does not have.
        RealmObjectSchema s = classes.get(className);
        return s != null ? s : create(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema s = new RealmObjectSchema();
        classes.put(className, s);
        return s;
    }

    public void remove(String className) {
        classes.remove(className);
    }
}
