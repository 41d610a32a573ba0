/*
 * Stand-in for io.realm.OrderedCollectionChangeSet (Realm's native library runs only on Android
 * devices; see Realm.java). Deletions are indices in the old list; insertions and changes are
 * indices in the new one.
 */
package io.realm;

public final class OrderedCollectionChangeSet {

    private final int[] deletions;
    private final int[] insertions;
    private final int[] changes;

    OrderedCollectionChangeSet(int[] deletions, int[] insertions, int[] changes) {
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getChanges() {
        return changes;
    }
}
