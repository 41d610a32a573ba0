/* Stand-in for io.realm.RealmChangeListener, for the in-memory io.realm stand-in. */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
