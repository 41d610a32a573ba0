/*
 * Stand-in for io.realm.RealmChangeListener (Realm's native library runs only on Android devices;
 * see Realm.java).
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
