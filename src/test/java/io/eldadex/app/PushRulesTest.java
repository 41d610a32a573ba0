/*
 * Hands chat pushes straight to the app through Fcm.deliver, with no server round trip, and checks
 * which of them become notifications, how they are titled, which channel they use, and where a tap
 * leads. The @Before sets BASE_URL to localhost port 1, signs SignIn.MARIO in on the device only,
 * and stores two groups in Realm: group 1 has a name and group 2 has an empty one.
 * ChatActivity.CURRENT_GROUP_ID marks the chat shown on screen. The @After clears it and the login
 * user, since both are static.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.gson.Gson;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.Fcm;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.utils.ConstServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Which chat pushes become notifications, and their titles, with Mario signed in locally. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    private static final Gson GSON = new Gson();
    private final AppDriver app = new AppDriver();

    @Before
    public void mario() {
        ConstServer.Companion.setBASE_URL("http://localhost:1/");
        SignIn.marioOnDevice();
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        r.insertOrUpdate(GSON.fromJson("{'_id':'1','name':'Mario e Giulia'}", Group.class));
        // With an empty name, group 2's channel falls back to the sender's name, as the second
        // test expects.
        r.insertOrUpdate(GSON.fromJson("{'_id':'2','name':''}", Group.class));
        r.commitTransaction();
    }

    @After
    public void nobody() {
        ChatActivity.CURRENT_GROUP_ID = null;
        UsersManagement.setLoginUser(null);
    }

    /** A chat push as the server sends it: the text, its sender and group, and any other fields given. */
    private static Map<String, String> push(String group, String from, String... more) {
        // Map.of gives an immutable map, so it is copied into a HashMap that callers can add to or
        // remove from. Extras come as key-value pairs that add or overwrite fields; an odd count
        // throws ArrayIndexOutOfBoundsException.
        Map<String, String> data = new HashMap<>(Map.of("groupId", group, "fromUser", from, "fromUserName", "Giulia Bianchi", "message", "Ehi"));
        for (int i = 0; i < more.length; i += 2) data.put(more[i], more[i + 1]);
        return data;
    }

    @Test
    public void noNotificationForTheOpenChatOnesOwnMessagesOrHiddenOrIncompletePushes() {
        // Each of the first four deliveries is dropped for its own reason: its group is the open
        // chat, its sender 1001 is the signed-in user, visibility is none, or fromUserName is
        // missing.
        ChatActivity.CURRENT_GROUP_ID = "1";
        Fcm.deliver(push("1", "1002"));
        ChatActivity.CURRENT_GROUP_ID = "2";
        Fcm.deliver(push("1", "1001"));
        Fcm.deliver(push("1", "1002", "visibility", "none"));
        Map<String, String> nameless = push("1", "1002");
        nameless.remove("fromUserName");
        Fcm.deliver(nameless);
        assertEquals(0, app.notifications().size());
        // visibility all does not hide a push, so this one, from another user for a chat not on
        // screen, is the only notification.
        Fcm.deliver(push("1", "1002", "visibility", "all"));
        assertEquals(1, app.notifications().size());
    }

    @Test
    public void aNotificationIsTitledWithItsSenderInAChannelNamedAfterItsGroupElseTheSenderAndOpensThatChatFromHome() {
        // Group 1 is stored with a name, group 2 with an empty name, and group 9 is not stored.
        // The channel names are therefore the group's name, the sender, and Messages.
        Fcm.deliver(push("1", "1002"));
        Fcm.deliver(push("2", "1003", "fromUserName", "Luca Verdi"));
        Fcm.deliver(push("9", "1002"));
        NotificationManager channels = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Set<String> shown = app.notifications().stream().map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + channels.getNotificationChannel(n.getChannelId()).getName()).collect(Collectors.toSet());
        assertEquals(Set.of("Giulia Bianchi / Mario e Giulia", "Luca Verdi / Luca Verdi", "Giulia Bianchi / Messages"), shown);
        for (Notification n : app.notifications()) {
            // Only the notification in channel_1 is checked: its tap must open HomeActivity with
            // the group id in agent_invitation_group_id.
            if (!"channel_1".equals(n.getChannelId())) continue;
            android.content.Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals("1", open.getStringExtra("agent_invitation_group_id"));
            assertEquals("io.eldadex.app.views.activities.HomeActivity", open.getComponent().getClassName());
        }
    }
}
