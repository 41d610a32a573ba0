/*
 * Runs one push from end to end. The user signs in, a new FCM token reaches the server, and the
 * app goes to the background. A message from the peer then makes the server send a push, which
 * Fcm.deliverSent hands to the app. Tapping the notification, titled with the sender, opens the
 * chat. The chat shows the message, clears the notification and receives the next message live.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.Fcm;
import io.eldadex.app.support.SignIn;
import io.eldadex.flowsdk.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aChatPushShowsANotificationNamedAfterItsSenderThatOpensTheChat() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        Fcm.newToken("mario-phone");
        // The server routes pushes by this token, so the test waits for the app's log line saying
        // the token was sent before any message goes out.
        assertTrue(app.waitFor(() -> ShadowLog.getLogsForTag("Token").stream().anyMatch(l -> l.msg.equals("Token sent to server")), 10_000));
        app.background();

        ChatPeer.say("giulia-token", "1", "Ehi, ci sei?");
        assertEquals(1, Fcm.deliverSent("mario-phone"));
        assertTrue(app.screen(), app.screen().contains("-- notification: Giulia Bianchi: Ehi, ci sei?\n"));
        app.openNotification("Giulia Bianchi");
        assertTrue(app.waitFor(() -> app.current() instanceof ChatActivity, 10_000));
        app.waitForText("Giulia Bianchi #tvTitle");
        app.waitForText("Ehi, ci sei? #message");
        // Opening the chat clears its notification.
        assertEquals(0, app.notifications().size());
        ChatPeer.say("giulia-token", "1", "Rispondi qui");
        app.waitForText("Rispondi qui #message");
    }
}
