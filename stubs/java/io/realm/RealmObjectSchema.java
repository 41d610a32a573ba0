/*
 * Stand-in for io.realm.RealmObjectSchema, for migrations compiled against the in-memory io.realm
 * stand-in. The store takes its fields from the model classes, so these calls change nothing.
 */
package io.realm;

public class RealmObjectSchema {

    RealmObjectSchema() {
    }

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
