/* Stand-in for io.realm.OrderedRealmCollectionChangeListener, for the in-memory io.realm stand-in. */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {

    /** changeSet is null for the first delivery of findAllAsync results. */
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
