/*
 * Polls Realm's default store until every given message id is stored, failing the test after 30 s.
 */
package io.eldadex.app.support;

import io.eldadex.flowsdk.models.entities.Message;
import io.realm.Realm;

import java.util.Arrays;

/** Waits for the app's own background sync to have stored messages in the local store. */
public final class Synced {
    private Synced() {}

    /** Waits (30 s) until the messages with those server ids are stored. */
    public static void messages(AppDriver app, String... ids) {
        boolean stored = app.waitFor(() -> {
            // A fresh instance per poll, closed in finally, because a Realm instance is bound to
            // the thread that opens it.
            Realm realm = Realm.getDefaultInstance();
            try {
                // The ids must be distinct: with a duplicate, the count can never equal ids.length
                // and the wait times out.
                return realm.where(Message.class).in("_id", ids).count() == ids.length;
            } finally {
                realm.close();
            }
        }, 30_000);
        if (!stored) throw new AssertionError("the sync never stored messages " + Arrays.toString(ids));
    }
}
