/*
 * Tests the in-app web page opened by an open_url_in_app command. The page is requested with the
 * signed-in user's token as a header, and once it finishes loading, a script that hands it the
 * token is loaded. A message through the page's Future interface then closes the web activity and
 * runs the command it carries. openPage is shared with WebPageRulesTest, so both tests start from
 * the same signed-in, page-on-screen state.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.activities.WebViewActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.MessageActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** The in-app web page: it loads with the user's token, and the page's Future.postMessage closes it and runs a command. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /** Signs Mario in and opens the stand-in's home page in the app, as an open_url_in_app command does. */
    static ShadowWebView openPage(AppDriver app) {
        SignIn.byPhone(app, SignIn.MARIO);
        MessageActions open = new MessageActions();
        open.setType("open_url_in_app");
        open.setValue(StandIn.url() + "home");
        // Runs the command against the current activity; the web activity it asks for appears only
        // once the driver settles, hence the wait that follows.
        CommandExecutor.Companion.execute(null, open, app.current(), null, "");
        // Polls up to 5 s, settling each round; the returned shadow lets tests read what the web
        // view loaded and which clients it has.
        app.waitFor(() -> app.current() instanceof WebViewActivity, 5000);
        return shadowOf((WebView) app.current().findViewById(io.eldadex.flowsdk.R.id.webView));
    }

    @Test
    public void thePageLoadsWithTheTokenAndItsPostMessageRunsACommand() {
        AppDriver app = new AppDriver();
        ShadowWebView page = openPage(app);
        String token = UsersManagement.getLoginUser().getToken();
        assertEquals(StandIn.url() + "home", page.getLastLoadedUrl());
        // The token is the single extra header of the load, keyed "token".
        assertEquals(Map.of("token", token), page.getLastAdditionalHttpHeaders());
        WebView web = app.current().findViewById(io.eldadex.flowsdk.R.id.webView);
        page.getWebViewClient().onPageFinished(web, StandIn.url() + "home"); // the page loaded: the bridge, token and user are handed to it
        // After onPageFinished the last loaded URL is the injected script, not the page; the URL
        // is the assertion message, so a failure shows what was injected.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("window.token = '" + token + "'"));

        // the page's "Ricarica" button: futureExe({type:'flow',value:'charge'})
        app.callPage("Future", "postMessage", "{\"type\":\"flow\",\"value\":\"charge\"}");
        // The flow value "charge" leads to TutorialActivity; its payment-method text is awaited
        // too, since the screen fills after it starts.
        app.waitFor(() -> app.current() instanceof TutorialActivity, 5000);
        app.waitForText("Metodo di pagamento");
        // The activity opened just before the tutorial is the web one, and no "[web " line in the
        // screen text shows no web view is visible any more.
        assertTrue(app.opened.get(app.opened.size() - 2).endsWith("WebViewActivity") && !app.screen().contains("[web "));
    }
}
