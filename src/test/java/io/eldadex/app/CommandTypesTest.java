/*
 * Tests that drive CommandExecutor directly. Message actions, each a MessageActions type and
 * value, run from the home screen on a message addressed to group 2, and chat actions run with a
 * progress dialog. Callback actions are pointed at a local HttpServer. Each result is read from
 * the activity left on top, from the last intent sent out of the app, or from the outcomes list
 * that the Kotlin callback fills; home presses back until the home screen is current, so every run
 * starts from the same place.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.activities.ContentHubActivity;
import io.eldadex.flowsdk.activities.FilePoolActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.activities.WebViewActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.commands.CommandExecutor.CommandCallbackType;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.MessageActions;
import io.eldadex.flowsdk.models.entities.chatactions.ChatAction;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Each command type does what its branch says. */
@RunWith(RobolectricTestRunner.class)
public class CommandTypesTest {
    private final AppDriver app = new AppDriver();
    /**
     * The callback fills this list in call order, and the tests compare it with the exact expected
     * sequence.
     */
    private final List<CommandCallbackType> outcomes = new ArrayList<>();
    /**
     * A Java lambda used as a Kotlin Function1, so it must return Unit.INSTANCE.
     */
    private final kotlin.jvm.functions.Function1<CommandCallbackType, kotlin.Unit> outcome = t -> {
        outcomes.add(t);
        return kotlin.Unit.INSTANCE;
    };

    private static MessageActions action(String type, String value) {
        MessageActions a = new MessageActions();
        a.setType(type);
        a.setValue(value);
        return a;
    }

    /** Runs a message's action from the home screen and returns the screen it leads to (the home screen when it leaves the app). */
    private android.app.Activity run(String type, String value) {
        Message message = new Message();
        // The message only names group 2, which the flow's submission is expected to carry below.
        message.setTo_group_id("2");
        CommandExecutor.Companion.execute(null, action(type, value), home(), message, "Archivio", outcome);
        // settle lets the started screen come up before current is read.
        app.settle();
        return app.current();
    }

    private android.app.Activity home() {
        while (!(app.current() instanceof io.eldadex.app.views.activities.HomeActivity)) app.back();
        return app.current();
    }

    @Test
    public void eachMessageActionTypeDoesWhatItsBranchSays() {
        SignIn.byPhone(app, SignIn.MARIO);
        assertTrue(run("pool", "pool1") instanceof FilePoolActivity);
        app.waitForText("Contratto");
        // The pool screen must show its file and the title passed to execute.
        app.waitForText("Archivio");
        assertTrue(run("open_url_in_app", StandIn.url() + "home") instanceof WebViewActivity);
        assertTrue(run("open_content_hub", "page7") instanceof ContentHubActivity);
        // open_url leaves the app, so its URL is read from the last outside intent rather than
        // from the current screen.
        run("open_url", "https://example.org/a");
        assertEquals("https://example.org/a", app.outside.get(app.outside.size() - 1).getDataString());
        run("referral", "ABC");
        Intent share = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared referral text must end with the code followed by the user id 1001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/signup/mobile/ABC/referral/1001"));
        run("document", "d1");
        assertTrue(app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000));
        assertTrue(run("flow", "privacy") instanceof TutorialActivity);
        app.waitForText("Ho letto l'informativa");
        app.tap("Ok");
        app.waitFor(() -> !outcomes.isEmpty(), 10_000);
        assertEquals("2", StandIn.lastSubmission("privacy").get("group_id").getAsString());
        // After the flow is confirmed, the callback reports disableMe exactly once, and StandIn
        // holds a submission tagged with the message's group 2.
        assertEquals(List.of(CommandCallbackType.disableMe), outcomes);
    }

    @Test
    public void eachChatActionTypeDoesWhatItsBranchSays() {
        SignIn.byPhone(app, SignIn.MARIO);
        // Each row holds the type, the attachment id and the URL; only the field that type uses is
        // filled.
        String[][] actions = {{"open_content_hub", "page7", ""}, {"link_in_app", "", StandIn.url() + "home"}, {"open_document", "d1", ""},
                {"flow", "privacy", ""}, {"link", "", "https://example.org/b"}};
        // null marks a type that leaves the app; its URL is checked on the last outside intent
        // after the loop.
        Class<?>[] leadsTo = {ContentHubActivity.class, WebViewActivity.class, PdfViewerActivity.class, TutorialActivity.class, null};
        for (int i = 0; i < actions.length; i++) {
            ChatAction a = new ChatAction();
            a.setType(actions[i][0]);
            a.setAttachment_id(actions[i][1]);
            a.setUrl(actions[i][2]);
            CommandExecutor.Companion.execute(a, home(), new CustomProgressDialog(app.current(), false));
            app.settle();
            Class<?> expected = leadsTo[i];
            // The dump in the assertion message names the failing type and the screen reached.
            if (expected != null) assertTrue(actions[i][0] + ": " + app.screen(), app.waitFor(() -> expected.isInstance(app.current()), 10_000));
        }
        assertEquals("https://example.org/b", app.outside.get(app.outside.size() - 1).getDataString());
    }

    @Test
    public void aCallbackCallsItsUrlAsTheUserAndAFailingOneShowsTheServersMessage() throws Exception {
        List<String> callers = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            // Records each request's user_id header, so the test can check that both calls went
            // out as user 1001.
            callers.add(x.getRequestHeaders().getFirst("user_id"));
            // /fail answers 500 with a JSON message, and every other path answers 200 with ok
            // true.
            byte[] body = (x.getRequestURI().getPath().equals("/fail") ? "{\"message\":\"Servizio non disponibile\"}" : "{\"ok\":true}").getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            SignIn.byPhone(app, SignIn.MARIO);
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            Button button = new Button(app.current());
            CommandExecutor.Companion.execute(button, action("callback", base + "ok"), app.current(), null, "", outcome);
            // The button is disabled as soon as execute returns, before the server has answered.
            assertTrue(!button.isEnabled()); // until the answer comes
            app.waitFor(() -> !outcomes.isEmpty(), 10_000);
            // A successful callback reports setPrimaryAndDisableAll and turns the button back on.
            assertEquals(List.of(CommandCallbackType.setPrimaryAndDisableAll), outcomes);
            assertTrue(button.isEnabled());
            CommandExecutor.Companion.execute(button, action("callback", base + "fail"), app.current(), null, "", outcome);
            app.waitFor(() -> outcomes.size() == 2, 10_000);
            assertEquals(CommandCallbackType.doNothing, outcomes.get(1));
            // A failing callback reports doNothing, shows the server's message as a toast and
            // turns the button back on.
            assertEquals("Servizio non disponibile", ShadowToast.getTextOfLatestToast());
            assertTrue(button.isEnabled());
            assertEquals(List.of("1001", "1001"), callers);
        } finally {
            // stop(0) shuts the server down without a grace period, and it runs even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
