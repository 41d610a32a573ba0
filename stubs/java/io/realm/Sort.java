/*
 * Stand-in for io.realm.Sort (Realm's native library runs only on Android devices; see
 * Realm.java).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
