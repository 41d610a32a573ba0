package io.eldadex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Request and response plumbing of the API stand-in: one request's context, multipart and form parsing. */
final class Web {
    private Web() {}

    /** An error answer: the app reads the status and the "message" of the body. */
    static final class Err extends RuntimeException {
        final int status;

        Err(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer (media, pages, redirects). */
    record Raw(int status, String mime, byte[] bytes, Map<String, String> headers) {
        static Raw html(int status, String html) {
            return new Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Raw redirect(String to, String cookie) {
            Map<String, String> h = new HashMap<>(Map.of("Location", to));
            if (cookie != null) h.put("Set-Cookie", cookie);
            return new Raw(302, "text/plain", new byte[0], h);
        }
    }

    /** One uploaded multipart part. */
    record Part(String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One request: method, path under the API root, query, body and the segments captured by {@link #is}. */
    static final class C {
        final HttpExchange x;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final List<String> a = new ArrayList<>();

        C(HttpExchange x) throws IOException {
            this.x = x;
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            query = form(x.getRequestURI().getRawQuery());
            body = x.getRequestBody().readAllBytes();
        }

        /** Matches "METHOD seg/seg/*" against the path below /v10/ ("ANY" for any method) and captures the * segments. */
        boolean is(String route) {
            String[] r = route.split(" ");
            String[] want = r[1].split("/");
            String[] got = path.substring(5).split("/");
            if (!(r[0].equals("ANY") || r[0].equals(method)) || want.length != got.length) return false;
            a.clear();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) a.add(got[i]);
                else if (!want[i].equals(got[i])) return false;
            }
            return true;
        }

        String header(String name) {
            return x.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            String all = header("Cookie");
            Matcher m = Pattern.compile("(?:^|;\\s*)" + name + "=([^;]*)").matcher(all == null ? "" : all);
            return m.find() ? m.group(1) : null;
        }

        /** The body as a JSON object; an empty or non-object body reads as {}. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        Map<String, String> formBody() {
            return form(new String(body, StandardCharsets.UTF_8));
        }

        /** Parts of a multipart/form-data body by name. */
        Map<String, Part> multipart() {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(header("Content-Type")));
            if (!bm.find()) throw new Err(400, "Multipart body expected");
            byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Part> parts = new HashMap<>();
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2, next = indexOf(body, sep, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name.find()) parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, type.find() ? type.group(1).trim() : null, data));
                at = next;
            }
            return parts;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
