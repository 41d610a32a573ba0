/*
 * Stand-in for io.realm.RealmObjectSchema (Realm's native library runs only on Android devices;
 * see Realm.java), for migrations, which the in-memory store never runs. The store takes its
 * fields from the model classes, so these calls change nothing.
 */
package io.realm;

public class RealmObjectSchema {

    RealmObjectSchema() {
    }

    /**
     * Realm throws on invalid requests such as adding a field name that already exists; none of
     * these methods check anything.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }
}
