/*
 * Stand-in for io.realm.Realm. Realm's native library (librealm-jni.so) ships for Android ABIs
 * only and its models need a build-time transformer, so it cannot run on a plain JVM. This keeps
 * the objects in memory, one store per configuration name (see RealmStore), with the same
 * transaction, upsert, query and live-results behaviour the callers rely on.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * A different application than last time means a new process: every store starts empty again
     * and the default configuration is reset.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (RealmStore.reset(application != null ? application : context) || defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Realm hands back one reference-counted instance per thread and rejects use from other
        // threads; this makes a new, unconfined instance on every call.
        return new Realm(RealmStore.forName(configuration.name));
    }

    /** Takes the store's write lock until commit or cancel; a nested begin on one thread throws. */
    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /** Undoes the inserts, upserts and deletes made since beginTransaction. */
    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    /**
     * Does nothing: unlike Realm, calls on an instance after close still work.
     */
    public void close() {
    }

    public void deleteAll() {
        store.deleteAll();
    }

    public void insertOrUpdate(RealmModel object) {
        store.insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.insertOrUpdate(objects);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** A deep copy detached from the store; null gives null. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // Realm rejects null and unmanaged objects here; this copies any object.
        return RealmStore.copy(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : realmObjects) {
            list.add(RealmStore.copy(object, copies));
        }
        return list;
    }
}
