/*
 * End to end: a message a ChatPeer sends while the app is in the background arrives only through
 * FutureSdk.startSync. The sync must store it, set the sync timestamp to its created value divided
 * by 1000 and reset the page to "0". Back in the foreground, the chat list shows the message and
 * the Chat badge shows the unread total of groups 1 and 2.
 */
package io.eldadex.app;

import static org.junit.Assert.assertTrue;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.SignIn;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.services.AirShopSocketService;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Test
    public void aSyncStoresWhatCameWhileAwayKeepsItsTimestampAndShowsTheUnreadBadge() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        app.tap("Chat");
        app.waitForText("Giulia Bianchi");
        assertTrue(app.waitFor(AirShopSocketService::isSocketConnected, 10_000));
        app.background();
        // The socket must be down, so the message can only come in through the sync.
        assertTrue(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 10_000));

        ChatPeer.say("giulia-token", "1", "Sei a casa?");
        FutureSdk.Companion.startSync();
        String stamp = "current_sync_table_timestamp";
        assertTrue(app.waitFor(() -> {
            Message m = Realm.getDefaultInstance().where(Message.class).equalTo("body", "Sei a casa?").findFirst();
            // The kept cursor is created divided by 1000; a created of 3000000, for example, would
            // be kept as "3000".
            return m != null && FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue(stamp).equals(m.getCreated() / 1000 + "")
                    && FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_page").equals("0");
        }, 10_000));

        app.foreground();
        app.waitForText("Giulia Bianchi\n  Sei a casa?\n");
        // The expected badge is the sum of the two groups' unread counts, read with ChatTest's
        // helpers.
        int unread = ChatTest.unread(ChatTest.groupOf("1")) + ChatTest.unread(ChatTest.groupOf("2"));
        assertTrue(app.screen().contains("[badge Chat: " + unread + "]"));
    }
}
