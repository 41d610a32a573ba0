package io.eldadex.app.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the API stand-in (stubs/server) once per JVM as a child process and hands out its URLs.
 * The child stops by itself when this JVM ends (its stdin closes). Its log goes to target/standin.log,
 * or to the console when standin.echo is set (the start command does that, so the SMS PIN shows).
 */
public final class StandIn {
    private static final String URL_KEY = "standin.url", SOCKET_KEY = "standin.socket";

    private StandIn() {}

    /** Base URL of the stand-in, "https://localhost:PORT/", as a user types it into the API-code field. */
    public static synchronized String url() {
        // synchronized, so two threads calling at once start only one child.
        if (System.getProperty(URL_KEY) == null) start();
        return System.getProperty(URL_KEY);
    }

    /** An API address where nothing listens (a port that was free a moment ago), as a server that is down. */
    public static String unreachableUrl() throws IOException {
        // Port 0 lets the system pick a free port; the socket closes on leaving the try, so
        // nothing listens there afterward.
        try (ServerSocket gone = new ServerSocket(0)) {
            return "https://localhost:" + gone.getLocalPort() + "/";
        }
    }

    public static int socketPort() {
        url();
        return Integer.parseInt(System.getProperty(SOCKET_KEY));
    }

    private static void start() {
        try {
            // Uses this JVM's java binary and classpath; the data file path is relative to the
            // working directory.
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), "io.eldadex.standin.ApiStandIn", "stubs/server/data.json");
            // Only stderr is redirected; stdout stays a pipe so the start line can be read below.
            if (System.getProperty("standin.echo") != null) pb.redirectError(ProcessBuilder.Redirect.INHERIT);
            else pb.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/standin.log")));
            Process p = pb.start();
            // Blocks until the child prints its first line; null means the child ended first. The
            // child's stdin is never closed here, so it runs until this JVM exits.
            String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null || !line.startsWith("STANDIN ")) throw new IllegalStateException("stand-in did not start: " + line);
            String[] parts = line.split(" ");
            System.setProperty(URL_KEY, parts[1]);
            System.setProperty(SOCKET_KEY, parts[2].substring("socket=".length()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The PIN the stand-in "sent by SMS" to that phone number. */
    public static String smsPin(String phone) {
        // A reply without a "pin" field makes get return null, and getAsString then throws
        // NullPointerException.
        return call("GET", "standin/sms/" + phone, null, null).get("pin").getAsString();
    }

    /** The values of the newest submission of that flow the stand-in received (null if none). */
    public static JsonObject lastSubmission(String flow) {
        JsonObject last = null;
        for (com.google.gson.JsonElement e : call("GET", "standin/submissions", null, null).getAsJsonArray("rows")) {
            if (flow.equals(e.getAsJsonObject().get("flow").getAsString())) last = e.getAsJsonObject().getAsJsonObject("data");
        }
        return last;
    }

    /** A call to the stand-in's API as another client would make it (e.g. the chat peer with its token). */
    public static JsonObject call(String method, String path, String token, String json) {
        try {
            // url() ends in "/", so paths are given without a leading slash, e.g.
            // "standin/submissions".
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("token", token);
            if (json != null) {
                // Must be set before getOutputStream, which turns the request into one with a
                // body.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8))) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
