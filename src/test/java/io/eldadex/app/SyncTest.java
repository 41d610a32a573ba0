package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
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
        app.background();
        assertTrue(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 10_000));

        ChatPeer.say("giulia-token", "1", "Sei a casa?");
        FutureSdk.Companion.startSync();
        String stamp = "current_sync_table_timestamp";
        assertTrue(app.waitFor(() -> {
            Message m = Realm.getDefaultInstance().where(Message.class).equalTo("body", "Sei a casa?").findFirst();
            return m != null && FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue(stamp).equals(m.getCreated() / 1000 + "");
        }, 10_000));
        assertEquals("0", FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_page"));

        app.foreground();
        app.waitForText("Giulia Bianchi\n  Sei a casa?\n");
        int unread = 0;
        for (JsonElement g : StandIn.call("GET", "v10/sync/0/0", FutureSdk.Companion.getApiKey(), null).getAsJsonArray("groups")) {
            unread += g.getAsJsonObject().get("unread").getAsInt();
        }
        BadgeDrawable badge = ((BottomNavigationView) app.find("bottom_navigation")).getBadge(app.id("chat"));
        assertTrue(badge.isVisible());
        assertEquals(unread, badge.getNumber());
    }
}
