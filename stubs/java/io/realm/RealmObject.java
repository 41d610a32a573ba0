/*
 * Stand-in for io.realm.RealmObject (Realm's native library runs only on Android devices), base of
 * the models kept by the in-memory store. It holds no instance fields, because Gson serialises the
 * fields of superclasses too.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
    }

    /** Removes this object from the store that holds it; must run inside a write transaction. */
    public final void deleteFromRealm() {
        RealmStore.deleteManaged(this);
    }
}
