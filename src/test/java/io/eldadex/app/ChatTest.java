/*
 * End-to-end chat tests: the user signs in by phone against the StandIn server and opens the chat
 * tab. A ChatPeer acting as another member sends messages and typing events, and it listens for
 * what the app emits over the socket. Expected values come from the server's own sync answer
 * through groupOf and unread rather than being hardcoded, and the home screen badge is read out of
 * the screen dump. Server calls and socket events arrive asynchronously, so each step waits on
 * AppDriver with a timeout.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.ChatActivity;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;
import io.eldadex.flowsdk.activities.PdfViewerActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.models.entities.Message;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The chat jobs as Mario runs them against the API stand-in, with Giulia (group 1) on the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final AppDriver app = new AppDriver();

    /** Mario signs in and opens the chat tab of the home screen. */
    private void chatTab() {
        SignIn.byPhone(app, SignIn.MARIO);
        app.tap("Chat");
        // On timeout the error carries the screens opened and the current dump, so a failed
        // sign-in or sync shows up.
        if (!app.waitFor(() -> app.screen().contains("Giulia Bianchi"), 10_000)) throw new AssertionError(app.opened + "\n" + app.screen());
    }

    private void openGiulia() {
        app.tap("Giulia Bianchi");
        // Waiting on the title text makes sure the chat screen is shown before anything is typed
        // or tapped.
        app.waitForText("Giulia Bianchi #tvTitle");
    }

    /** The group's messages from others with read_at 0, which the app counts as unread. */
    static int unread(JsonObject group) {
        int n = 0;
        for (JsonElement m : group.getAsJsonArray("messages")) {
            JsonElement at = m.getAsJsonObject().get("read_at");
            if (!"1001".equals(m.getAsJsonObject().get("from_user_id").getAsString()) && at != null && !at.isJsonNull() && at.getAsLong() == 0) n++;
        }
        return n;
    }

    /** Mario's groups as the stand-in sends them (group id to group). */
    static JsonObject groupOf(String id) {
        // Calls the full sync v10/sync/0/0 with the SDK's API key and scans its groups array for
        // the id. An unknown id fails the test instead of returning null.
        for (JsonElement g : StandIn.call("GET", "v10/sync/0/0", FutureSdk.Companion.getApiKey(), null).getAsJsonArray("groups")) {
            if (id.equals(g.getAsJsonObject().get("_id").getAsString())) return g.getAsJsonObject();
        }
        throw new AssertionError("no group " + id);
    }

    private int badge() {
        // The dump shows the chat tab badge as "[badge Chat: N]"; when no badge is shown, the
        // count is taken as 0.
        Matcher m = Pattern.compile("\\[badge Chat: (\\d+)]").matcher(app.screen());
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    public void theChatTabListsTheGroupsNewestFirstWithUnreadCountsAndSearchFiltersThem() {
        // The second member's token comes from a direct login, so that member's message is on the
        // server before the app signs in and syncs.
        String luca = StandIn.call("POST", "v10/user/login", null, "{\"email\":\"luca@example.com\",\"password\":\"secret123\"}").get("token").getAsString();
        ChatPeer.say(luca, "2", "Novità?");
        chatTab();
        // A list row is the unread count, then the peer's name, then the last message, each on its
        // own line indented two spaces.
        String row = "  " + unread(groupOf("2")) + "\n  Luca Verdi\n  Novità?\n";
        app.waitForText(row);
        String s = app.screen();
        // The group with the newest message must come before the other one.
        assertTrue(s, s.indexOf(row) < s.indexOf("Giulia Bianchi"));
        app.type("search_src_text", "giu");
        assertTrue(app.waitFor(() -> !app.screen().contains("Luca Verdi"), 5000));
        assertTrue(app.screen().contains("Giulia Bianchi"));
        app.type("search_src_text", "");
        app.waitForText("Luca Verdi");
        s = app.screen();
        assertTrue(s, s.indexOf(row) < s.indexOf("Giulia Bianchi"));
        app.type("search_src_text", "zzz"); // matches no one, and a message arriving meanwhile leaves it so
        assertTrue(app.waitFor(() -> !app.screen().contains("Giulia Bianchi"), 5000));
        ChatPeer.say(luca, "2", "Ancora?");
        // Waiting until the message is in Realm shows it arrived before the test checks that the
        // list still hides the row.
        assertTrue(app.waitFor(() -> Realm.getDefaultInstance().where(Message.class).equalTo("body", "Ancora?").count() > 0, 10_000));
        // This wait is expected to time out, because the filter must stay applied after the list
        // refreshes.
        assertTrue(app.screen(), !app.waitFor(() -> app.screen().contains("Luca Verdi"), 2000));
        app.type("search_src_text", "");
        app.waitForText("Luca Verdi");
        app.tap("Luca Verdi");
        assertTrue(app.current() instanceof ChatActivity);
        // Once the search is cleared, tapping the row opens that group's chat with its earlier
        // message.
        app.waitForText("Novità? #message");
    }

    @Test
    public void aConversationGoesBothWaysLiveAndOpeningItReadsIt() {
        try (ChatPeer giulia = ChatPeer.giulia()) {
            // The message id returned by the peer's send is the id the app's has-read event must
            // name.
            String unreadId = giulia.say("1", "Ci sei?").get("id").getAsString();
            chatTab();
            int unread = unread(groupOf("1"));
            // The badge only has to reach the group's unread count, since other groups may add to
            // it; before keeps the total so the drop can be checked on return.
            assertTrue(app.waitFor(() -> badge() >= unread, 10_000));
            int before = badge();
            openGiulia();
            assertTrue(app.waitFor(() -> giulia.heard("has-read", "\"messageId\":\"" + unreadId + "\""), 10_000));

            app.type("etWallMessage", "C");
            app.type("etWallMessage", "Ciao, a che ora?");
            // After two edits to the input, the peer must receive an is-writing event that carries
            // the sender's name.
            assertTrue(app.waitFor(() -> giulia.heard("is-writing", "Mario Rossi"), 10_000));
            app.tap("Send");
            assertTrue(app.waitFor(() -> giulia.heard("message", "Ciao, a che ora?"), 10_000));
            app.waitForText("Ciao, a che ora? #message");
            // the stored copy and the socket's echo (same temp_id) are one message, the server's
            assertTrue(app.waitFor(() -> {
                List<Message> sent = Realm.getDefaultInstance().where(Message.class).equalTo("body", "Ciao, a che ora?").findAll();
                // Ids beginning with "t_" are the client's temporary ones, so a single row with
                // any other id shows the echo replaced the local copy.
                return sent.size() == 1 && !sent.get(0).get_id().startsWith("t_");
            }, 10_000));

            giulia.say("1", "Alle otto");
            app.waitForText("Alle otto #message");
            giulia.typing("1");
            app.waitForText("Giulia Bianchi is typing");

            // The list must still reach an earlier message after the live ones were added.
            app.scrollTo("lvWallMessages", "Ciao Giulia!");

            app.back();
            // Leaving the chat must lower the badge by exactly the group's unread count, since
            // opening the chat read those messages.
            assertEquals(before - unread, badge());
        }
    }

    @Test
    public void anImageAndFilesPickedFromThePickersAndPoolsAreSentToTheChat() throws Exception {
        try (ChatPeer giulia = ChatPeer.giulia()) {
            chatTab();
            openGiulia();
            app.tap("Attach");
            app.waitForText("Fotocamera");
            app.tap("Fotocamera"); // the camera permission is asked and given, and the camera opens
            // The last intent sent out of the app must be the camera capture request.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.outside.get(app.outside.size() - 1).getAction());
            app.answerOutside(Activity.RESULT_CANCELED, null); // no photo taken: nothing is sent
            assertTrue(app.current() instanceof ChatActivity);

            // These files are read from the working directory, and their SHA-1 hex is the file id
            // the message must carry.
            File photo = new File("stubs/server/media/icon.png");
            app.tap("Attach");
            app.waitForText("Galleria");
            app.tap("Galleria");
            app.pick(photo);
            String hash = sha1(photo);
            assertTrue(app.waitFor(() -> giulia.heard("message", "\"picture_file_id\":\"" + hash + "\""), 10_000));
            // The same message event also carries the picked file's name as its body.
            assertTrue(giulia.heard("message", "\"body\":\"icon.png\""));
            assertTrue(!giulia.heard("message", "da39a3ee5e6b4b0d3255bfef95601890afd80709")); // an empty file's hash
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the upload's progress went with the chooser

            File text = new File("stubs/server/media/note.txt");
            app.tap("Attach");
            app.waitForText("File");
            app.tap("File");
            app.pick(text);
            String textHash = sha1(text);
            assertTrue(app.waitFor(() -> giulia.heard("message", "\"file_id\":\"" + textHash + "\""), 10_000));
            app.waitForText("note.txt> #file_name");

            app.tap("Attach");
            app.waitForText("File");
            app.tap("File"); // a file its provider cannot open: nothing is sent and the chat goes on
            // The URI points into the app's FileProvider at a file that was never created, so
            // opening it fails.
            app.answerOutside(Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(app.app(), app.app().getPackageName() + ".fileprovider", new File(app.app().getFilesDir(), "picker/gone.txt"))));
            assertTrue(app.current() instanceof ChatActivity);

            app.tap("Attach");
            app.waitForText("I miei file");
            app.tap("I miei file");
            app.waitForText("Logo");
            app.tap("Logo");
            // Choosing from the user's file list sends the listed file's own id, logo, rather than
            // a hash.
            assertTrue(app.waitFor(() -> giulia.heard("message", "\"file_id\":\"logo\""), 10_000));

            app.tap("Attach");
            app.waitForText("Archivio");
            app.tap("Archivio");
            app.waitForText("#document_title");
            // A pool document is picked first and then its file; after the send the chat must be
            // on top again.
            app.tap("document_title");
            app.waitForText("Contratto");
            app.tap("Contratto");
            assertTrue(app.waitFor(() -> giulia.heard("message", "\"file_id\":\"contract\""), 10_000));
            assertTrue(app.current() instanceof ChatActivity);
        }
    }

    @Test
    public void aMessageOffersItsActionsAndItsImageFileAndHintButtonsOpen() {
        // The peer's message is sent by token before the app signs in, so it arrives with the
        // sync.
        ChatPeer.say("giulia-token", "1", "Ci vediamo alle 8");
        chatTab();
        openGiulia();
        app.waitForText("Ci vediamo alle 8");
        // Each menu choice closes the menu, so the message is long-pressed again before every
        // action.
        app.longPress("Ci vediamo alle 8");
        app.waitForText("Segna come letto");
        app.tap("Copia");
        ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Ci vediamo alle 8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app.longPress("Ci vediamo alle 8");
        app.waitForText("Condividi");
        app.tap("Condividi");
        // As in the other share tests, the chooser's EXTRA_INTENT holds the share; startsWith
        // allows extra text after the body.
        Intent share = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ci vediamo alle 8"));
        app.longPress("Ci vediamo alle 8");
        app.waitForText("Compila modulo");
        app.tap("Compila modulo");
        assertTrue(app.waitFor(() -> app.current() instanceof TutorialActivity, 10_000));
        app.back();
        // After going back from the flow, tapping Leave returns to the chat.
        app.tap("Leave");

        app.scrollTo("lvWallMessages", "image");
        app.tap("image");
        assertTrue(app.current() instanceof FullScreenImageActivity);
        app.back();
        app.scrollTo("lvWallMessages", "contract.pdf");
        app.tap("contract.pdf");
        assertTrue(app.waitFor(() -> app.current() instanceof PdfViewerActivity, 10_000));
        app.waitForText("contract.pdf");
        app.back();
        // The second back leaves the chat for the list, so the other group can be opened.
        app.back();

        app.tap("Luca Verdi");
        app.waitForText("Luca Verdi #tvTitle");
        app.scrollTo("lvWallMessages", "Conferma");
        app.tap("Conferma");
        // Group 2 on the server must now hold a message marked done_by 1001, which shows the
        // confirm button's result reached the server.
        assertTrue(app.waitFor(() -> {
            for (JsonElement m : groupOf("2").getAsJsonArray("messages")) {
                if (m.toString().contains("\"done_by\":\"1001\"")) return true;
            }
            return false;
        }, 10_000));
    }

    private static String sha1(File f) throws Exception {
        // SHA-1 over the whole file, formatted as lowercase hex by HexFormat, which is the form of
        // the ids the message events are matched against.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath())));
    }
}
