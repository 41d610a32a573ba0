/*
 * Stand-in for io.realm.DynamicRealm, so that migrations compile against the in-memory io.realm
 * stand-in, which never runs them.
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
