/*
 * Drives the whole app inside Robolectric as an interactive console session rather than an
 * assertion test. start prepares the StandIn server and a chat peer, launches the app, then loops:
 * it reads one command line, maps it to an AppDriver or peer call, waits, delivers any pushes, and
 * prints what the peer received and what the screen shows. Errors from a command are printed and
 * the loop goes on, so one bad command does not end the session. show prints the screen text and,
 * under native graphics, also saves a picture of the current window.
 */
package io.eldadex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.ChatPeer;
import io.eldadex.app.support.Fcm;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;

import io.eldadex.flowsdk.FutureSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The app's start here (Robolectric is its host): starts the API stand-in, creates the application
 * from the manifest, opens the launcher activity and prints what the screen shows. Then it reads
 * commands from the console, as a user's taps and typing: tap LABEL, type LABEL TEXT, pin DIGITS,
 * paste LABEL TEXT, web NAME=VALUE..., finger, back, menu ID, longpress LABEL, scroll LIST TEXT,
 * pick FILE (a picker's answer), home, open, openwith FILE, notification TITLE, choose, draw, page,
 * dart, wait SECONDS, restart, screen, quit (see the README). A LABEL is a view's id name, text, hint or description. Giulia, the chat peer, is played
 * with giulia TEXT and giulia-types; what her phone gets is printed, and pushes the stand-in sends
 * to the device arrive as notifications.
 * Run by ./start (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.setProperty("standin.echo", "true");
        System.out.println("API stand-in: " + StandIn.url() + " (type it into the API-code field)");
        AppDriver app = new AppDriver();
        // LinkedIn sign-in in a flow goes to the stand-in's LinkedIn pages (account mario.li / li-pass)
        io.eldadex.flowsdk.utils.linkedinhelper.LinkedinPrefUtils.putString(app.app(), "linkedin_base_url", StandIn.url() + "linkedin/");
        ChatPeer giulia = ChatPeer.giulia();
        // Counts how many of the peer's received items are already printed, so each pass prints
        // only new ones.
        int told = 0;
        // Becomes true once a push token is registered and is never reset, not even by restart.
        boolean fcm = false;
        app.launch();
        show(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Ends at end of input or on a line that is exactly quit after trimming.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Splits into at most three parts so the last keeps its spaces: "type Name Jane Doe"
            // gives label Name and text "Jane Doe".
            String[] cmd = line.trim().split(" ", 3);
            try {
                switch (cmd[0]) {
                    // substring(4) skips "tap " so a label with spaces stays whole; a bare "tap"
                    // throws, and the catch below reports it.
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "type": app.type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "pin": SignIn.typePin(app, cmd[1]); break;
                    case "paste": app.paste(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "web": app.submitWebForm(line.trim().substring(4).split(" ")); break;
                    case "finger": app.touchFingerprint(); break;
                    // Replaces app with a driver for a new process and launches it; the old driver
                    // is dropped.
                    case "restart": app = app.newProcess(); app.launch(); break;
                    case "choose": { // the label is the longest leading part of the line that names a drop-down on screen
                        String rest = line.trim().substring(7);
                        // Starts from the whole rest and cuts back one word at a time until the
                        // prefix names a drop-down; for "Country Italy" with a Country drop-down,
                        // the full text fails, lastIndexOf gives 7, and "Country" matches, so the
                        // entry is "Italy".
                        int at = rest.length();
                        while (at > 0 && !app.showsDropDown(rest.substring(0, at))) at = rest.lastIndexOf(' ', at - 1);
                        // With no matching prefix, the first word becomes the label, or the whole
                        // text when it has only one word.
                        if (at <= 0) at = rest.contains(" ") ? rest.indexOf(' ') : rest.length();
                        // Math.min keeps the entry start inside the string, giving an empty entry
                        // when the label is the whole rest.
                        app.choose(rest.substring(0, at), rest.substring(Math.min(at + 1, rest.length())));
                        break;
                    }
                    case "draw": app.drag(cmd[1], 0.1f, 0.5f, 0.9f, 0.4f); break;
                    // NAME.METHOD is split on dots into page and method; text without a dot throws
                    // and is reported by the catch.
                    case "page": app.callPage(cmd[1].split("\\.")[0], cmd[1].split("\\.")[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "dart": {
                        java.util.Map<String, Object> args = new java.util.HashMap<>();
                        String[] words = line.trim().split(" ");
                        // Words from the fourth on are NAME=VALUE pairs split at the first '=';
                        // values stay strings, and a word without '=' throws.
                        for (int i = 3; i < words.length; i++) args.put(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
                        app.callDart(words[1], words[2], args);
                        break;
                    }
                    case "back": app.back(); break;
                    case "menu": app.menu(cmd[1]); break;
                    case "longpress": app.longPress(line.trim().substring(10)); break;
                    case "scroll": app.scrollTo(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    // A bare pick answers the outside request as cancelled with no data; otherwise
                    // the rest of the line, spaces included, is the file path.
                    case "pick": if (cmd.length < 2) app.answerOutside(android.app.Activity.RESULT_CANCELED, null); else app.pick(new File(line.trim().substring(5))); break;
                    case "home": app.background(); break;
                    case "openwith": { // another app (a file manager) opens the file with this app
                        File f = new File(line.trim().substring(9)).getAbsoluteFile();
                        // A VIEW intent with a file Uri aimed directly at HomeActivity; the MIME
                        // type is guessed from the name and is null for an unknown extension.
                        app.start(new android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(f),
                                java.net.URLConnection.guessContentTypeFromName(f.getName())).setClass(app.app(), io.eldadex.app.views.activities.HomeActivity.class));
                        break;
                    }
                    case "open": app.foreground(); break;
                    case "notification": app.openNotification(line.trim().substring(13)); break;
                    case "giulia": giulia.say("1", line.trim().substring(7)); break;
                    case "giulia-types": giulia.typing("1"); break;
                    // The condition never holds, so this waits for the full time: "wait 2.5" waits
                    // 2500 ms.
                    case "wait": app.waitFor(() -> false, (long) (Double.parseDouble(cmd[1]) * 1000)); break;
                    // An empty line or "screen" only redraws, through the show call at the end of
                    // the pass.
                    case "screen": case "": break;
                    default: System.out.println("commands: tap LABEL | type LABEL TEXT | pin DIGITS | paste LABEL TEXT | web NAME=VALUE... | finger"
                            + " | choose LABEL ENTRY | draw LABEL | page NAME.METHOD TEXT | dart CHANNEL METHOD [NAME=VALUE...]"
                            + " | back | menu ID | longpress LABEL | scroll LIST TEXT | pick [FILE] | home | open | openwith FILE | notification TITLE"
                            + " | giulia TEXT | giulia-types | wait SECONDS | restart | screen | quit");
                }
            } catch (AssertionError | RuntimeException e) {
                // Assertion failures and runtime errors are printed and the session continues; a
                // checked exception still leaves start.
                System.out.println("! " + e.getMessage());
            }
            // A fixed 1.5-second pause after every command lets posted work run before pushes and
            // the screen are read.
            app.waitFor(() -> false, 1500);
            // Firebase on the device: a token once someone has signed in, then the pushes sent to it
            if (!fcm && !FutureSdk.Companion.getApiKey().isEmpty()) {
                // Registers a token for "start-device" once an API key exists, and only once per
                // session.
                Fcm.newToken("start-device");
                fcm = true;
            }
            // settle runs only when this pass delivered at least one push.
            if (fcm && Fcm.deliverSent("start-device") > 0) app.settle();
            List<String> heard = giulia.heard();
            for (; told < heard.size(); told++) System.out.println("-- Giulia's phone got " + heard.get(told));
            show(app);
        }
    }

    private static void show(AppDriver app) throws Exception {
        System.out.print(app.screen());
        // A picture is taken only in native graphics mode and only when an activity is current.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && app.current() != null) {
            View root = app.current().getWindow().getDecorView();
            // Uses the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // try-with-resources closes the file even if compress fails; the path is relative to
            // the working directory, whose target folder must exist.
            try (FileOutputStream os = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("(picture: target/screen.png)");
        }
        // println ends the prompt with a newline.
        System.out.println("> ");
    }
}
