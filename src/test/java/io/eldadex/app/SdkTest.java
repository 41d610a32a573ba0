/*
 * Signs SignIn.MARIO in through the app and checks the SDK it drives: the API key equals the user
 * token, the chats sync into Realm, openChat opens ChatActivity, and the chat fragment and archive
 * tabs are served. Logout then clears the user, the key and the synced groups. resetData returns
 * the sync timestamp and the server URL to their starting values. hasGroup opens and closes its
 * own Realm instance on each call, so polling it from waitFor leaves no instance open.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.fragments.ChatFragment;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.ArchiveTabs;
import io.eldadex.flowsdk.models.entities.Group;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK as the app uses it: signed in with the user's token, it syncs the chats and serves them to the host, until logout. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static boolean hasGroup(String id) {
        Realm realm = Realm.getDefaultInstance();
        boolean found = realm.where(Group.class).equalTo("_id", id).findFirst() != null;
        realm.close();
        return found;
    }

    @Test
    public void theSignedInSdkSyncsServesAndForgetsTheUser() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        String token = UsersManagement.getLoginUser().getToken();
        assertEquals("1001", UsersManagement.getLoginUser().getServerDbId());
        assertEquals(token, FutureSdk.Companion.getApiKey());
        // Sync runs in the background. Group 1 appearing within 15 seconds shows that at least one
        // pass has finished.
        assertTrue("the chats are synced", app.waitFor(() -> hasGroup("1"), 15_000));

        FutureSdk.Companion.openChat("1", app.current());
        // Lets the started activity come up before the check.
        app.settle();
        assertTrue(app.current() instanceof ChatActivity);
        app.back();
        assertTrue(FutureSdk.Companion.getChatFragment() instanceof ChatFragment);
        List<ArchiveTabs> tabs = new ArrayList<>();
        // The error callback does nothing, so a failed request only ends the 5-second wait with no
        // tabs, and get(0) then throws IndexOutOfBoundsException.
        FutureSdk.Companion.getArchiveTabs(t -> { tabs.add(t); return kotlin.Unit.INSTANCE; }, e -> kotlin.Unit.INSTANCE);
        app.waitFor(() -> !tabs.isEmpty(), 5000);
        assertTrue(tabs.get(0).getTabs().length > 0);

        FutureSdk.Companion.logout();
        assertNull(UsersManagement.getLoginUser());
        assertEquals("", FutureSdk.Companion.getApiKey());
        assertTrue(!hasGroup("1"));
        FutureSdk.Companion.resetData(); // the next user syncs from the start, on the server the host sets again
        // The timestamp goes back to the string 0 and the server URL to empty.
        assertEquals("0", FutureSdk.Companion.getSdkPreferences().getGenericStringKeyValue("current_sync_table_timestamp"));
        assertEquals("", FutureSdk.Companion.getSdkPreferences().getServerUrl());
    }
}
