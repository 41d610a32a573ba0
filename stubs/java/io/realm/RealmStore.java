/*
 * Part of the in-memory stand-in for Realm, whose native library runs only on Android devices (see
 * Realm.java): the tables of one configuration, its write lock and undo record, its live results,
 * and the reflection the store works by. Objects are kept as the model instances themselves; query
 * results hand out these stored ("managed") instances, so setters called on them change the stored
 * data.
 */
package io.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Object NULL_KEY = new Object();
    private static Object application;

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final List<WeakReference<RealmResults<?>>> live = new ArrayList<>();
    // While a transaction is open: each touched table's rows and each updated object's values as
    // they were at its start, for cancelTransaction.
    private Map<Table, List<RealmModel>> savedRows;
    private Map<RealmModel, Object[]> savedValues;

    /** Drops every store when the application differs from the last one; returns whether it did. */
    static synchronized boolean reset(Object newApplication) {
        if (newApplication == application) {
            return false;
        }
        STORES.clear();
        application = newApplication;
        return true;
    }

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        savedRows = new HashMap<>();
        savedValues = new IdentityHashMap<>();
    }

    void commit() {
        checkInTransaction();
        savedRows = null;
        savedValues = null;
        writeLock.unlock();
        List<RealmResults<?>> targets = new ArrayList<>();
        synchronized (live) {
            for (Iterator<WeakReference<RealmResults<?>>> it = live.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    targets.add(results);
                }
            }
        }
        for (RealmResults<?> results : targets) {
            results.onCommit();
        }
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            // Only the values upsert saved are restored: unlike Realm, setter calls on stored
            // objects during the transaction are not undone, and such calls are not refused
            // outside a transaction either.
            for (Map.Entry<RealmModel, Object[]> e : savedValues.entrySet()) {
                setValues(e.getKey(), e.getValue());
            }
            for (Map.Entry<Table, List<RealmModel>> e : savedRows.entrySet()) {
                e.getKey().replaceRows(e.getValue());
            }
        }
        savedRows = null;
        savedValues = null;
        writeLock.unlock();
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void register(RealmResults<?> results) {
        synchronized (live) {
            live.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        Table table = tables.get(type);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table.rows);
    }

    void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Map<Object, RealmModel> done = new IdentityHashMap<>();
        synchronized (this) {
            for (RealmModel object : objects) {
                upsert(object, done);
            }
        }
    }

    /**
     * Stores object by its primary key (a class without one gets a new row) and returns the stored
     * instance. Linked objects and RealmList elements are stored in their own tables first.
     */
    private RealmModel upsert(RealmModel object, Map<Object, RealmModel> done) {
        RealmModel row = done.get(object);
        if (row != null) {
            return row;
        }
        Table table = table(object.getClass());
        row = table.find(object);
        boolean isNew = row == null;
        if (isNew) {
            row = newInstance(object.getClass());
        } else if (!savedValues.containsKey(row)) {
            savedValues.put(row, values(row, false));
        }
        done.put(object, row);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = upsert((RealmModel) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? upsert((RealmModel) element, done) : element);
                }
                value = list;
            } else if (value == null && field.getType() == RealmList.class) {
                value = new RealmList<>(); // a stored list is never null, only empty
            }
            set(field, row, value);
        }
        if (isNew) {
            save(table);
            table.add(row);
        }
        return row;
    }

    void deleteAll() {
        checkInTransaction();
        synchronized (this) {
            for (Table table : tables.values()) {
                save(table);
                table.replaceRows(Collections.<RealmModel>emptyList());
            }
        }
    }

    /** Removes a stored object from whichever store holds it. */
    static void deleteManaged(RealmModel object) {
        List<RealmStore> stores;
        synchronized (RealmStore.class) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            if (store.delete(object)) {
                return;
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }

    private synchronized boolean delete(RealmModel object) {
        Table table = tables.get(object.getClass());
        if (table == null || table.find(object) != object) {
            return false;
        }
        checkInTransaction();
        save(table);
        table.remove(object);
        return true;
    }

    private void save(Table table) {
        if (!savedRows.containsKey(table)) {
            savedRows.put(table, new ArrayList<>(table.rows));
        }
    }

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    /** A deep copy of object: linked objects and RealmLists are copied too; null gives null. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        Object copy = copies.get(object);
        if (copy != null) {
            return (E) copy;
        }
        copy = newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = copy(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? copy(element, copies) : element);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return (E) copy;
    }

    /** The stored values of object; with copyLists, RealmLists are copied so later edits show. */
    static Object[] values(Object object, boolean copyLists) {
        Field[] fields = fields(object.getClass());
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            Object value = get(fields[i], object);
            values[i] = copyLists && value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value;
        }
        return values;
    }

    private static void setValues(Object object, Object[] values) {
        Field[] fields = fields(object.getClass());
        for (int i = 0; i < fields.length; i++) {
            set(fields[i], object, values[i]);
        }
    }

    /** The stored fields of a model class and its superclasses: not static, transient or @Ignore. */
    static Field[] fields(Class<?> type) {
        Field[] cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        cached = list.toArray(new Field[0]);
        FIELDS.put(type, cached);
        return cached;
    }

    /** The field a query names: by its Java name, else by its Gson @SerializedName. */
    static Field queryField(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        // Realm itself does not read Gson's @SerializedName, and it accepts dotted paths through
        // linked objects, which this lookup rejects.
        for (Field field : fields(type)) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName != null && serializedName.value().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Equality as queries use it: numbers compare by value across Integer and Long. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    /** Order as sort uses it: null first, then numbers by value, else the values' own order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** The objects of one class, in insertion order, with an index by primary key if it has one. */
    private static final class Table {

        final Field primaryKey;
        final List<RealmModel> rows = new ArrayList<>();
        final Map<Object, RealmModel> byKey = new HashMap<>();

        Table(Class<?> type) {
            Field key = null;
            for (Field field : fields(type)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    // Realm refuses a class with more than one @PrimaryKey; here the last such
                    // field found is used.
                    key = field;
                }
            }
            primaryKey = key;
        }

        private Object key(RealmModel object) {
            Object value = get(primaryKey, object);
            if (value == null) {
                return NULL_KEY;
            }
            return integral(value) ? (Object) ((Number) value).longValue() : value;
        }

        /** The stored object for object: the one with its primary key, or object itself if stored. */
        RealmModel find(RealmModel object) {
            if (primaryKey != null) {
                return byKey.get(key(object));
            }
            for (RealmModel row : rows) {
                if (row == object) {
                    return row;
                }
            }
            return null;
        }

        void add(RealmModel object) {
            rows.add(object);
            if (primaryKey != null) {
                byKey.put(key(object), object);
            }
        }

        void remove(RealmModel object) {
            if (primaryKey != null) {
                byKey.remove(key(object));
            }
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }

        void replaceRows(List<RealmModel> newRows) {
            List<RealmModel> copy = new ArrayList<>(newRows);
            rows.clear();
            byKey.clear();
            for (RealmModel row : copy) {
                add(row);
            }
        }
    }
}
