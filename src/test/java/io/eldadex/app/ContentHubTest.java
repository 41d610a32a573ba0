/*
 * Runs one Robolectric test that opens the content hub through CommandExecutor with an
 * open_content_hub action. It then checks the initial route handed to the hub's Flutter engine:
 * path /dynamic, the page id, the signed-in user's token, and a JSON config whose API URLs are
 * built from StandIn.url(). After that it drives the hub through AppDriver. A Dart call on the
 * command channel starts a flow, back returns to the hub, a recreation must leave one fragment and
 * drop the first cached engine, and a Dart pop on the native channel must land on HomeActivity.
 * Each step rests on the state the step before left.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.flowsdk.activities.ContentHubActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.MessageActions;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The content hub: the Flutter page for the page id, whose command channel runs commands and whose pop closes it. */
@RunWith(RobolectricTestRunner.class)
public class ContentHubTest {
    @Test
    public void theHubShowsItsPageRunsItsCommandsAndClosesOnPop() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        MessageActions open = new MessageActions();
        open.setType("open_content_hub");
        open.setValue("page7");
        // The action runs against whatever screen sign-in ended on. The hub exists only after the
        // wait below, so nothing may touch it before then.
        CommandExecutor.Companion.execute(null, open, app.current(), null, "");
        app.waitFor(() -> app.current() instanceof ContentHubActivity, 5000);

        // The fragment is looked up by the tag flutter_fragment. A null or a failed cast here
        // means the hub did not attach its Flutter page under that tag.
        FlutterFragment hub = (FlutterFragment) ((ContentHubActivity) app.current()).getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        Uri route = Uri.parse(hub.getFlutterEngine().getNavigationChannel().getInitialRoute());
        assertEquals("/dynamic", route.getPath());
        assertEquals("page7", route.getQueryParameter("id"));
        assertEquals(UsersManagement.getLoginUser().getToken(), route.getQueryParameter("token"));
        // The config travels as a JSON string inside one query parameter. getQueryParameter
        // decodes it and Gson parses it, so StandIn.url() + "v10/" must come back unchanged.
        JsonObject config = JsonParser.parseString(route.getQueryParameter("config")).getAsJsonObject();
        assertEquals(StandIn.url() + "v10/", config.get("apiBaseUrl").getAsString());
        assertEquals(StandIn.url() + "v10/file/get/", config.get("apiFileBaseUrl").getAsString());
        assertEquals(false, config.get("isSSO").getAsBoolean());

        app.callDart("com.future.app/commandExecutor", "executeCommand", Map.of("type", "flow", "value", "privacy"));
        app.waitFor(() -> app.current() instanceof TutorialActivity, 5000);
        app.waitForText("Ho letto l'informativa");
        app.back();
        assertTrue(app.current() instanceof ContentHubActivity);
        app.recreate(); // a rotation: one page again, on a new engine; the old engine is dropped
        assertEquals(1, ((ContentHubActivity) app.current()).getSupportFragmentManager().getFragments().size());
        // hub still refers to the fragment from before the recreation. Its cached_engine_id
        // argument therefore names the old engine, which must no longer be in FlutterEngineCache.
        assertNull(FlutterEngineCache.getInstance().get(hub.getArguments().getString("cached_engine_id")));
        app.callDart("com.future.app/native", "pop", null);
        assertTrue(app.current() instanceof HomeActivity);
    }
}
