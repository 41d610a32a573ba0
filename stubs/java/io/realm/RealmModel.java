/*
 * Stand-in for io.realm.RealmModel (Realm's native library runs only on Android devices). Marker
 * interface for classes the in-memory store keeps.
 */
package io.realm;

public interface RealmModel {
}
