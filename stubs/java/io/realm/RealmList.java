/*
 * Stand-in for io.realm.RealmList (Realm's native library runs only on Android devices): a plain
 * list. The in-memory store copies its elements into their own tables on insertOrUpdate.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
