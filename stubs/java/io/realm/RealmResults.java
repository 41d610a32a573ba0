/*
 * Stand-in for io.realm.RealmResults (Realm's native library runs only on Android devices; see
 * Realm.java). A list of stored objects that is live: after each commit it runs its query again
 * and, if the result changed (objects in or out, order, or stored values), calls its listeners.
 * Both happen on the Looper of the thread that made it, or at once on the committing thread if
 * that thread had none.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final Supplier<List<E>> query;
    private final Handler handler;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;
    private List<Object[]> snapshots;

    RealmResults(RealmStore store, Supplier<List<E>> query, boolean async) {
        this.query = query;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
        rows = query.get();
        snapshots = snapshot(rows);
        store.register(this);
        if (async && handler != null) {
            handler.post(() -> {
                refresh(false);
                deliver(null);
            });
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows.iterator();
    }

    /** Empties this view only; the stored objects stay. */
    @Override
    public synchronized void clear() {
        // Realm's RealmResults does not support clear and throws UnsupportedOperationException;
        // here the view is emptied, and the next commit fills it again, reporting every row as an
        // insertion.
        rows = new ArrayList<>();
        snapshots = new ArrayList<>();
    }

    public E last() {
        List<E> list = rows;
        return list.get(list.size() - 1);
    }

    /**
     * Realm throws for a null listener and on a thread without a Looper; here both are accepted,
     * and a null listener fails with a NullPointerException the next time the listeners are
     * called.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    void onCommit() {
        if (handler != null) {
            handler.post(() -> refresh(true));
        } else {
            refresh(true);
        }
    }

    private void refresh(boolean notify) {
        OrderedCollectionChangeSet changeSet;
        synchronized (this) {
            List<E> newRows = query.get();
            List<Object[]> newSnapshots = snapshot(newRows);
            changeSet = diff(rows, snapshots, newRows, newSnapshots);
            rows = newRows;
            snapshots = newSnapshots;
        }
        if (notify && changeSet != null) {
            deliver(changeSet);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(OrderedCollectionChangeSet changeSet) {
        for (Object listener : listeners) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, changeSet);
            }
        }
    }

    private static List<Object[]> snapshot(List<?> rows) {
        List<Object[]> list = new ArrayList<>();
        for (Object row : rows) {
            list.add(RealmStore.values(row, true));
        }
        return list;
    }

    /**
     * Compares two results by object identity. An object that left is a deletion (old index), one
     * that came or moved relative to the others is an insertion (new index) and, if it moved, also a
     * deletion; one that stayed with other stored values is a change. Null if nothing differs.
     */
    static OrderedCollectionChangeSet diff(List<?> oldRows, List<Object[]> oldSnapshots,
                                           List<?> newRows, List<Object[]> newSnapshots) {
        Map<Object, Integer> oldIndex = index(oldRows);
        Map<Object, Integer> newIndex = index(newRows);
        // The rank of each kept object among the kept ones, in the old order.
        Map<Object, Integer> oldRank = new IdentityHashMap<>();
        for (Object row : oldRows) {
            if (newIndex.containsKey(row)) {
                oldRank.put(row, oldRank.size());
            }
        }
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        int newRank = 0;
        for (int j = 0; j < newRows.size(); j++) {
            Object row = newRows.get(j);
            Integer rank = oldRank.get(row);
            if (rank == null) {
                insertions.add(j);
            } else if (rank != newRank++) {
                deletions.add(oldIndex.get(row));
                insertions.add(j);
            } else if (!Arrays.equals(oldSnapshots.get(oldIndex.get(row)), newSnapshots.get(j))) {
                changes.add(j);
            }
        }
        for (int i = 0; i < oldRows.size(); i++) {
            if (!newIndex.containsKey(oldRows.get(i))) {
                deletions.add(i);
            }
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
            return null;
        }
        deletions.sort(null);
        return new OrderedCollectionChangeSet(toArray(deletions), toArray(insertions), toArray(changes));
    }

    private static Map<Object, Integer> index(List<?> rows) {
        Map<Object, Integer> map = new IdentityHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            map.put(rows.get(i), i);
        }
        return map;
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
