/*
 * Stand-in for io.realm.OrderedRealmCollectionChangeListener (Realm's native library runs only on
 * Android devices; see Realm.java).
 */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {

    /** changeSet is null for the first delivery of findAllAsync results. */
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
