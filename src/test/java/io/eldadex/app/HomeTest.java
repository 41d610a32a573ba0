/*
 * Covers the home screen after sign-in: the bottom bar's labels and selection, the chat badge
 * against the unread count, the profile, and a dashboard action. It also covers the custom web
 * home after SSO sign-in, the position dashboard fragment, and importing a PDF sent with
 * ACTION_VIEW. Two static helpers are shared with other tests. tab clicks a bottom bar item and
 * settles. bySso points the app at StandIn, switches it to SSO, signs in through the web form and
 * handles the PIN screens before ending on home.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.utils.AppPreferences;
import io.eldadex.app.utils.SSOManager;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.app.views.activities.ProfileActivity;
import io.eldadex.app.views.activities.SSOWebActivity;
import io.eldadex.app.views.fragments.home.DashboardFragment;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.activities.WebViewActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;

import it.snai.wesnai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The home screen of a signed-in user: tabs, dashboard actions, custom web home, position dashboard, file import. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void homeShowsTheTabsLandsOnTheDashboardBadgesTheChatAndOpensTheProfile() {
        SignIn.byPhone(app, SignIn.MARIO);
        app.waitForText("Documento #action_name");
        String screen = app.screen();
        // The selected tab shows a large label and the others small ones, so the dump proves that
        // Dashboard is selected and fixes the order of the four tabs.
        assertTrue(screen, screen.contains("Dashboard #navigation_bar_item_large_label_view\n  Archive #navigation_bar_item_small_label_view\n"
                + "  Chat #navigation_bar_item_small_label_view\n  Profile #navigation_bar_item_small_label_view"));
        BottomNavigationView nav = app.current().findViewById(R.id.bottom_navigation);
        assertEquals(R.id.dashboard, nav.getSelectedItemId());
        // The badge appears only once unread messages are counted, so it is waited for before its
        // number is compared with Message's unread count.
        assertTrue(app.waitFor(() -> nav.getBadge(R.id.chat) != null && nav.getBadge(R.id.chat).isVisible(), 10_000));
        assertEquals(Message.Companion.getUnreadCount(), nav.getBadge(R.id.chat).getNumber());
        app.tap("Profile");
        assertTrue(app.current() instanceof ProfileActivity);
        app.waitForText("Support code: 1001");
    }

    @Test
    public void aDashboardActionRunsItsCommand() {
        SignIn.byPhone(app, SignIn.MARIO);
        app.waitForText("Ricarica #action_name");
        app.tap("Ricarica");
        // A dashboard action runs its command; Ricarica starts TutorialActivity with flow_id
        // charge.
        assertEquals("charge", app.current(TutorialActivity.class).getIntent().getStringExtra("flow_id"));
    }

    @Test
    public void theCustomHomeLoadsTheHomePageSignedInAndRunsItsMessages() throws Exception {
        bySso(app, "sara", "sso-pass");
        tab(app, R.id.homeCustom);
        WebView web = app.current().findViewById(R.id.custom_home_web_view);
        assertTrue(app.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000));
        assertEquals(StandIn.url() + "home", shadowOf(web).getLastLoadedUrl());
        // The page gets the SSO token as a token header, and the session cookie is set for the SSO
        // base URL, so the home page loads signed in.
        assertEquals(SSOManager.Companion.getInstance().getTokenSync(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertTrue(CookieManager.getInstance().getCookie(app.app().getString(R.string.SSOBaseUrl)).contains("yetiSsoSession="
                + UsersManagement.getLoginUser().getSessionCookie()));
        ((io.eldadex.app.views.fragments.home.HomeCustomFragment.AndroidJSInterface) shadowOf(web).getJavascriptInterface("Future"))
                .postMessage("{\"type\":\"flow\",\"value\":\"charge\"}");
        // postMessage takes a JSON command in the same shape as a dashboard action. settle lets
        // the started activity come up.
        app.settle();
        assertEquals("charge", app.current(TutorialActivity.class).getIntent().getStringExtra("flow_id"));
    }

    @Test
    public void thePositionDashboardShowsThePositionAndOpensDetailsAndCharge() {
        SignIn.byPhone(app, SignIn.MARIO);
        app.tap("Profile");
        // nothing in the app shows this dashboard: it is put over a screen that does not reload its own
        ProfileActivity screen = app.current(ProfileActivity.class);
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new DashboardFragment()).commit();
        app.waitForText("1250.5 EUR #dashboard_value");
        String shown = app.screen();
        // Both the value and the profit must be shown: 1250.5 EUR, 2.5% and 30.5 EUR.
        assertTrue(shown, shown.contains("2.5% #pnl\n") && shown.contains("30.5 EUR #pnl_currency"));
        assertTrue(app.waitFor(() -> ((android.widget.ImageView) screen.findViewById(R.id.bank_image)).getDrawable() != null, 10_000));
        app.tap("details");
        // details opens the home URL in WebViewActivity; charge_button then starts the charge
        // flow.
        assertEquals(StandIn.url() + "home", app.current(WebViewActivity.class).getIntent().getStringExtra("url"));
        app.back();
        app.tap("charge_button");
        assertEquals("charge", app.current(TutorialActivity.class).getIntent().getStringExtra("flow_id"));
    }

    @Test
    public void aFileOpenedWithTheAppIsImported() throws Exception {
        SignIn.byPhone(app, SignIn.MARIO);
        File pdf = new File(app.app().getFilesDir(), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 imported".getBytes(StandardCharsets.UTF_8));
        // The intent targets HomeActivity with the file's Uri and the PDF type, as another app
        // opening a file with this one would.
        app.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf").setClass(app.app(), HomeActivity.class));
        app.waitForText("Document imported");
        String token = UsersManagement.getLoginUser().getToken();
        // Lists the pool before a time one second ahead, so a document created just now is
        // included.
        String pool = StandIn.call("GET", "v10/pool/0/before/" + (System.currentTimeMillis() + 1000), token, null).toString();
        // Splitting with -1 gives one more piece than there are matches, so subtracting one counts
        // the documents titled report.pdf.
        assertEquals(pool, 1, pool.split("\"title\":\"report.pdf\"", -1).length - 1); // one document of the file
    }

    /** Taps a tab of the home screen's bottom bar. */
    static void tab(AppDriver app, int id) {
        // The item is found inside the bar by its id and clicked as a user would. settle lets the
        // tab change finish before the caller looks.
        app.current().findViewById(R.id.bottom_navigation).findViewById(id).performClick();
        app.settle();
    }

    /**
     * Signs in by SSO on the stand-in, as after a switch to the test environment: the launcher opens the
     * SSO page, the user signs in there, and the page's redirect goes back to the app; ends on the home screen.
     */
    static void bySso(AppDriver app, String user, String password) {
        // The switch to StandIn and SSO happens only when the stored test URL differs; otherwise
        // no relaunch is done.
        if (!new AppPreferences(app.app()).getTestUrl().equals(StandIn.url())) {
            AppPreferences p = new AppPreferences(app.app());
            p.setTestUrl(StandIn.url());
            p.set("testing.sso_login", "1");
            SSOManager.Companion.getInstance().storeSSOTestSettings(app.app());
            app.launch();
        }
        // The access button shows only on some launch screens, so it is tapped only if found.
        if (app.find("access") != null) app.tap("access");
        app.waitFor(() -> app.current() instanceof SSOWebActivity, 10_000);
        app.submitWebForm("username=" + user, "password=" + password);
        // A PIN screen may follow sign-in. If psw1 is still shown and home has not come up within
        // three seconds after the first entry, the PIN is typed once more.
        if (app.waitFor(() -> app.find("psw1") != null, 10_000)) {
            SignIn.typePin(app, SignIn.SECURITY_PIN);
            if (app.waitFor(() -> app.find("psw1") != null && !(app.current() instanceof HomeActivity), 3_000)) SignIn.typePin(app, SignIn.SECURITY_PIN);
        }
        SignIn.home(app);
    }
}
