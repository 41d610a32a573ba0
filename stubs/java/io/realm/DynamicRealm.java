/*
 * Stand-in for io.realm.DynamicRealm (Realm's native library runs only on Android devices; see
 * Realm.java), so that migrations compile. The in-memory store never runs them.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
