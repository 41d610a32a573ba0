/*
 * Tests that AirShopSocketService's connection follows the app between foreground and background.
 * After sign-in, messages a ChatPeer sends are stored in Realm and posted on the SDK bus live. A
 * flow opening another flow still counts as foreground. In the background the socket drops and
 * messages wait until the app returns, reconnects and rejoins its room. A push registration that
 * failed on one connect is made again on the next.
 */
package io.eldadex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.events.NewMessageEventBean;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.services.AirShopSocketService;
import io.eldadex.flowsdk.utils.ConstServer;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {
    /**
     * True once a message with that body exists in the default Realm.
     */
    private static boolean stored(String body) {
        return Realm.getDefaultInstance().where(Message.class).equalTo("body", body).findFirst() != null;
    }

    @Test
    public void theSocketBringsMessagesLiveAfterSignInAndFollowsTheAppToTheBackgroundAndBack() {
        AppDriver app = new AppDriver();
        // The peer is closed when the test ends, whether it passes or fails.
        try (ChatPeer giulia = ChatPeer.giulia()) {
            SignIn.byPhone(app, SignIn.MARIO);
            // A concurrent list, so the waitFor check can read it while events are being added.
            List<NewMessageEventBean> posted = new CopyOnWriteArrayList<>();
            // An anonymous Otto subscriber collects every NewMessageEventBean posted on the SDK
            // bus.
            FutureSdk.Companion.getBus().register(new Object() {
                @Subscribe
                public void on(NewMessageEventBean e) {
                    posted.add(e);
                }
            });
            giulia.say("1", "In diretta");
            // A live message must reach both storage and the bus.
            assertTrue(app.waitFor(() -> stored("In diretta") && !posted.isEmpty(), 10_000));
            CommandExecutor.Companion.executeTutorial("4", app.current()); // a flow opens another one: still in the foreground
            assertTrue(app.waitFor(() -> app.current() instanceof TutorialActivity, 5_000));
            CommandExecutor.Companion.executeTutorial("4", app.current());
            // Waiting a full second without a disconnect shows the socket stayed up while one flow
            // opened another.
            assertFalse(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 1_000));

            app.background();
            assertTrue(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 10_000));
            giulia.say("1", "Mentre eri via");
            // While backgrounded the message is not stored within a second, because nothing is
            // listening.
            assertFalse(app.waitFor(() -> stored("Mentre eri via"), 1_000));
            app.foreground();
            assertTrue(app.waitFor(AirShopSocketService::isSocketConnected, 10_000));
            // The room name joins AIRSHOP_SOCKET_NAMING with user-1001; StandIn reports how many
            // clients are in it.
            String room = "standin/room/" + AirShopSocketService.AIRSHOP_SOCKET_NAMING + "user-1001";
            assertTrue(app.waitFor(() -> StandIn.call("GET", room, null, null).get("clients").getAsInt() > 0, 5_000)); // the app joined its rooms again
            giulia.say("1", "Di nuovo qui");
            assertTrue(app.waitFor(() -> stored("Di nuovo qui"), 10_000));
        }
    }

    @Test
    public void aFailedPushRegistrationIsMadeAgainOnTheNextConnectAndTheDisconnectsAfterItAreNoted() throws Exception {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        assertTrue(app.waitFor(AirShopSocketService::isSocketConnected, 10_000));
        app.background();
        assertTrue(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 10_000));
        String api = ConstServer.Companion.getBASE_URL();
        // An unreachable BASE_URL makes the push registration fail on the next connect.
        ConstServer.Companion.setBASE_URL(StandIn.unreachableUrl());
        app.foreground(); // the socket connects, its push registration fails
        // With the registration failed, isSocketConnected stays false.
        assertFalse(app.waitFor(AirShopSocketService::isSocketConnected, 2_000));
        AirShopSocketService.disconnectSocket(); // the connection drops before it was registered
        // A one-second pause lets the disconnect be handled before the URL is restored.
        app.waitFor(() -> false, 1_000);
        ConstServer.Companion.setBASE_URL(api);
        app.background();
        // This background-to-foreground cycle reconnects with a reachable API, so the registration
        // is made again.
        app.foreground();
        assertTrue(app.waitFor(AirShopSocketService::isSocketConnected, 10_000));
        app.background();
        // A disconnect after a successful registration is noted again.
        assertTrue(app.waitFor(() -> !AirShopSocketService.isSocketConnected(), 10_000));
    }
}
