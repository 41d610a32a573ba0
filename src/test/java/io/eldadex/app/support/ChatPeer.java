package io.eldadex.app.support;

import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a chat: a seeded user of the API stand-in on another device, who posts through
 * the API with its token and listens and types on the stand-in's socket, in its own and its groups'
 * rooms. Giulia (1002) shares group 1 with Mario.
 */
public final class ChatPeer implements AutoCloseable {
    /** The stand-in's room prefix (data.json socket_prefix), as the app's socket config gives it. */
    public static final String PREFIX = "standin-";
    public final String id, name, token;
    private final Socket socket;
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    public static ChatPeer giulia() {
        return new ChatPeer("1002", "Giulia Bianchi", "giulia-token", "1");
    }

    public ChatPeer(String id, String name, String token, String... groups) {
        this.id = id;
        this.name = name;
        this.token = token;
        try {
            IO.Options o = new IO.Options();
            o.forceNew = true;
            socket = IO.socket("https://localhost:" + StandIn.socketPort(), o);
            CountDownLatch joined = new CountDownLatch(1);
            socket.on(Socket.EVENT_CONNECT, a -> {
                socket.emit("join-group", PREFIX + "user-" + id);
                JSONArray rooms = new JSONArray();
                for (String g : groups) rooms.put(PREFIX + g);
                socket.emit("join-groups", json("groupIds", rooms, "userId", id));
                joined.countDown();
            });
            for (String event : List.of("message", "is-writing", "has-read", "is-joining", "is-leaving", "in-group")) {
                socket.on(event, a -> heard.add(event + " " + a[0]));
            }
            socket.connect();
            if (!joined.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("peer socket did not connect");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a text message to the group through the API (message/new). */
    public JsonObject say(String group, String text) {
        return say(token, group, text);
    }

    /** The user with that token sends a text message to the group through the API, from no particular device. */
    public static JsonObject say(String token, String group, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to_group_id", group);
        m.addProperty("message_type", "text");
        m.addProperty("body", text);
        return StandIn.call("POST", "v10/message/new", token, m.toString());
    }

    /** Tells the group on the socket that this user is writing. */
    public void typing(String group) {
        socket.emit("writing-in-group", json("groupId", PREFIX + group, "is_writing", 1, "name", name, "userId", id));
    }

    /** Whether the socket delivered that event with a payload containing the text. */
    public boolean heard(String event, String text) {
        synchronized (heard) {
            return heard.stream().anyMatch(h -> h.startsWith(event + " ") && h.contains(text));
        }
    }

    @Override
    public void close() {
        socket.disconnect();
    }

    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
