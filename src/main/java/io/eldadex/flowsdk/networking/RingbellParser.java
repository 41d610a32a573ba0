/*
 * Maps a JSONObject onto a Message by turning it back into text and reading that with a Gson that
 * fills only fields marked @Expose; any parse failure is printed and gives null.
 */
package io.eldadex.flowsdk.networking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.eldadex.flowsdk.models.entities.Message;

import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class RingbellParser {
    private static String TAG = "CouchDbHelper: ";
    /**
     * Final, transient and static fields are skipped as well.
     */
    protected static final Gson sGsonExpose = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).excludeFieldsWithoutExposeAnnotation().create();

    public RingbellParser() {
    }

    public static Message parseMessageFromJSON(JSONObject jsonObject) {
        Message entity = new Message();

        try {
            entity = sGsonExpose.fromJson(jsonObject.toString(), Message.class);
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

}
