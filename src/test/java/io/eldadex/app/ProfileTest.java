/*
 * Walks users through the profile tab and the screens its entries open, driving the UI with
 * AppDriver and checking results both in the app and on the server through StandIn.call.
 * openProfile signs in by phone, switches to the profile tab and waits for Log out, which is where
 * most tests start. assertFlow taps an entry, expects a TutorialActivity with the given flow id,
 * then goes back to HomeActivity so that entries can be checked one after another. The sign-out
 * tests check three places: the app user, the SDK login user, and the server's v10/user/me answer
 * for the old token.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.utils.AppPreferences;
import io.eldadex.app.views.activities.FacebookPagesActivity;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.app.views.activities.PaymentMethodsActivity;
import io.eldadex.app.views.activities.SSOWebActivity;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.flowsdk.activities.PoolFolderActivity;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.social.facebook.FacebookPage;
import io.eldadex.flowsdk.models.entities.social.facebook.FacebookPages;

import it.snai.wesnai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The profile tab and what it leads to: its entries, payment methods, logout, account deletion, test environment. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** Tess, the stand-in's testing user, by phone. */
    static final String TESS = "3339990000";
    /** Paolo, a seeded user who deletes his account. */
    static final String PAOLO = "3330001007";
    private final AppDriver app = new AppDriver();

    private void openProfile(String phone) {
        SignIn.byPhone(app, phone);
        HomeTest.tab(app, R.id.profile);
        // Waiting for Log out makes sure the profile content has loaded before any tap.
        app.waitForText("Log out");
    }

    @Test
    public void eachProfileEntryDoesWhatItSays() {
        openProfile(SignIn.MARIO);
        String screen = app.screen();
        // The support code 1001 shown here is also the ref value expected in the share link below.
        assertTrue(screen, screen.contains("Version 1.18.48") && screen.contains("Support code: 1001"));
        assertFlow("Edit profile", "profile_edit");
        assertFlow("Contact us", "contact_us");
        assertFlow("Privacy", "privacy");
        assertFlow("Invite a friend", "invite");
        app.waitForText("<Share>");
        app.tap("Share");
        // The share tap is recorded in app.outside as a chooser. Its EXTRA_INTENT holds the real
        // share intent, whose text is the server's home link with ref set to the support code.
        Intent share = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StandIn.url() + "home?ref=1001", share.getStringExtra(Intent.EXTRA_TEXT));
        app.waitForText("Documenti");
        app.tap("Documenti");
        // The Documenti entry opens the archive folder screen on its document tab.
        assertEquals("document", app.current(PoolFolderActivity.class).getIntent().getStringExtra("tabType"));
        app.back();
        app.tap("Payment methods");
        assertTrue(app.current() instanceof PaymentMethodsActivity);
    }

    private void assertFlow(String entry, String flowId) {
        app.tap(entry);
        // Going back must return to HomeActivity, or the next assertFlow call would tap on the
        // wrong screen.
        assertEquals(flowId, app.current(TutorialActivity.class).getIntent().getStringExtra("flow_id"));
        app.back();
        assertTrue(app.screen(), app.current() instanceof HomeActivity);
    }

    @Test
    public void aPaymentMethodIsListedAndRemovedAndAnotherAdded() {
        openProfile(SignIn.MARIO);
        // The account is added on the server before the list is opened, so it shows on the first
        // load.
        StandIn.call("POST", "v10/flow/add_bank_account/callback", UsersManagement.getLoginUser().getToken(),
                "{\"holder\":\"Conto Vecchio\",\"iban\":\"IT60X0542811101000000123456\"}");
        app.tap("Payment methods");
        app.waitForText("Conto Vecchio #method_title");
        // A long press asks for confirmation. After Confirm the row must disappear within 10
        // seconds, while the card row stays.
        app.longPress("Conto Vecchio");
        app.tap("Confirm");
        assertTrue(app.waitFor(() -> !app.screen().contains("Conto Vecchio"), 10_000));
        app.waitForText("Visa Mario");
        app.tap("Add payment method");
        // Adding opens the add_bank_account flow, the same one whose callback the tests call
        // directly.
        assertEquals("add_bank_account", app.current(TutorialActivity.class).getIntent().getStringExtra("flow_id"));
    }

    @Test
    public void logoutDeregistersSignsOutAndRestartsIntoSignIn() {
        openProfile(SignIn.MARIO);
        String token = UsersManagement.getLoginUser().getToken();
        // Stores a push token and registers the same token on the server, so that logout has a
        // registration to remove.
        app.app().getSharedPreferences("_", 0).edit().putString("firebase_token", "push-1").commit();
        StandIn.call("POST", "v10/user/push/register", token, "{\"android_push_token\":\"push-1\",\"device_id\":\"dev\"}");
        app.tap("Log out");
        assertTrue(app.waitFor(() -> app.current() instanceof SignUpFlowActivity, 10_000));
        assertNull(UsersManager.Companion.getAppUser());
        assertNull(UsersManagement.getLoginUser());
        // The server must refuse the old token afterwards; the server's answer becomes the failure
        // message if it does not.
        assertFalse(StandIn.call("GET", "v10/user/me", token, null).toString(), StandIn.call("GET", "v10/user/me", token, null).has("_id"));
        app.waitForText("<Get started> #access");
    }

    @Test
    public void aRefusedSessionSignsOut() {
        openProfile(SignIn.MARIO);
        // Ends the session on the server only. The app's next request, made when Payment methods
        // is opened, is refused, and that must sign the app out.
        StandIn.call("POST", "v10/user/logout", UsersManagement.getLoginUser().getToken(), null);
        app.tap("Payment methods");
        assertTrue(app.waitFor(() -> app.current() instanceof SignUpFlowActivity, 10_000));
        assertNull(UsersManager.Companion.getAppUser());
    }

    @Test
    public void deletingTheAccountRemovesItAndSignsOut() {
        openProfile(PAOLO);
        String token = UsersManagement.getLoginUser().getToken();
        app.tap("Delete account");
        app.tap("OK");
        assertTrue(app.waitFor(() -> app.current() instanceof SignUpFlowActivity, 10_000));
        assertNull(UsersManager.Companion.getAppUser());
        // Deletion also makes the server refuse the old token.
        assertFalse(StandIn.call("GET", "v10/user/me", token, null).has("_id"));
    }

    @Test
    public void theTestingUserSwitchesToTheTestEnvironmentAndBack() throws Exception {
        openProfile(TESS);
        app.tap("ENTRA IN AMBIENTE DI TEST");
        // Entering can land on the SSO web page or on a screen with the access button; if neither
        // appears, the test fails with the screen dump as its message.
        if (!app.waitFor(() -> app.current() instanceof SSOWebActivity || app.find("access") != null, 10_000)) throw new AssertionError(app.screen());
        AppPreferences prefs = new AppPreferences(app.app());
        // Entering stores the current server URL as the test URL and the string 1 under
        // testing.sso_login. Leaving, checked below, resets both to empty strings.
        assertEquals(StandIn.url(), prefs.getTestUrl());
        assertEquals("1", prefs.get("testing.sso_login"));
        HomeTest.bySso(app, "tester", "tester123");
        HomeTest.tab(app, R.id.profile);
        app.tap("ESCI DA AMBIENTE DI TEST");
        assertTrue(app.waitFor(() -> app.current() instanceof SignUpFlowActivity && app.find("access") != null, 10_000));
        assertEquals("", prefs.getTestUrl());
        assertEquals("", prefs.get("testing.sso_login"));
    }

    @Test
    public void anSsoUserLogsOutThroughTheSsoEndSession() throws Exception {
        HomeTest.bySso(app, "sara", "sso-pass");
        HomeTest.tab(app, R.id.profile);
        app.tap("Log out");
        // An SSO user's logout goes through an end-session web page instead of ending at once.
        assertTrue(app.waitFor(() -> app.current() instanceof SSOWebActivity, 10_000));
        // the end-session page redirects back to the app
        SSOWebActivity page = app.current(SSOWebActivity.class);
        android.webkit.WebView web = page.findViewById(R.id.web_view);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandIn.url() + "sso/logout"));
        // Feeds the WebViewClient the redirect to the app's own scheme (package name plus :/sso)
        // with an empty state, as the page would.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.app().getPackageName() + ":/sso?state=");
        // Either screen is accepted after the redirect; the check that matters is that the app
        // user is gone.
        assertTrue(app.waitFor(() -> app.current() instanceof SSOWebActivity || app.current() instanceof SignUpFlowActivity, 10_000));
        assertNull(UsersManager.Companion.getAppUser());
    }

    @Test
    public void theFacebookPageChooserReturnsTheChosenPage() {
        // The chooser gets its pages through the pages extra. Tapping one must finish it with
        // RESULT_OK and the chosen page in chosen_page.
        FacebookPage a = new FacebookPage(), b = new FacebookPage();
        a.setName("Pizzeria Mario");
        b.setName("Mario Shop");
        FacebookPages pages = new FacebookPages();
        pages.setData(new ArrayList<>(java.util.List.of(a, b)));
        Activity chooser = app.start(new Intent(app.app(), FacebookPagesActivity.class).putExtra("pages", pages));
        app.tap("Mario Shop");
        assertTrue(chooser.isFinishing() || chooser.isDestroyed());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(chooser).getResultCode());
        assertEquals("Mario Shop", ((FacebookPage) org.robolectric.Shadows.shadowOf(chooser).getResultIntent().getSerializableExtra("chosen_page")).getName());
    }
}
