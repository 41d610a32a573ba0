/*
 * Calls FutureSdk the way a host app would and checks callbacks and side effects: login with a
 * token and refreshing the user, the SSO session cookie on a WebView, turning a RemoteMessage into
 * a FutureNotification, and registering a push token. loggedIn records each outcome in heard, ok
 * for a null Throwable and the error message otherwise, so tests assert the sequence of outcomes.
 * logInGiulia sets BASE_URL first, then logs in with the peer's token and waits for ok.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.StandIn;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.FutureNotification;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.utils.ConstServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's calls as a host app makes them: logging in with a token, the web session cookie, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    private final AppDriver app = new AppDriver();
    /**
     * Outcomes in arrival order, shared by every loggedIn callback in one test.
     */
    private final List<String> heard = new ArrayList<>();

    private kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> loggedIn() {
        return e -> {
            heard.add(e == null ? "ok" : e.getMessage());
            return kotlin.Unit.INSTANCE;
        };
    }

    /** A host logs Giulia (the stand-in's chat peer) in with her token. */
    private void logInGiulia() {
        ConstServer.Companion.setBASE_URL(StandIn.url());
        FutureSdk.Companion.loginWithToken(StandIn.url(), "giulia-token", loggedIn());
        // The wait's result is ignored; the callers check the logged-in user themselves.
        app.waitFor(() -> heard.contains("ok"), 10_000);
    }

    @Test
    public void loginWithTokenLoadsTheUserOrReportsTheError() {
        // Starts from no user, so the failed login can be shown to leave none.
        FutureSdk.Companion.logout();
        ConstServer.Companion.setBASE_URL(StandIn.url());
        FutureSdk.Companion.loginWithToken(StandIn.url(), "no-such-token", loggedIn());
        app.waitFor(() -> !heard.isEmpty(), 10_000);
        assertEquals(List.of("HTTP 401 Unauthorized"), heard);
        assertNull(UsersManagement.getLoginUser());
        logInGiulia();
        assertEquals("1002", UsersManagement.getLoginUser().getServerDbId());
        assertEquals("giulia-token", UsersManagement.getLoginUser().getToken());
        assertEquals(StandIn.url(), FutureSdk.Companion.getSdkPreferences().getServerUrl());
        FutureSdk.Companion.userUpdate(loggedIn());
        // heard now holds the failure, the login's ok, and at index 2 the outcome of userUpdate.
        // The token must be unchanged after the refresh.
        app.waitFor(() -> heard.size() == 3, 10_000);
        assertEquals("ok", heard.get(2));
        assertEquals("giulia-token", UsersManagement.getLoginUser().getToken());
    }

    @Test
    public void theWebSessionCookieIsSetOnlyForASessionUser() {
        logInGiulia();
        WebView web = new WebView(app.app());
        List<String> done = new ArrayList<>();
        // Both calls must call back, in order. The cookie check holds after the second call, made
        // once the user had a session value.
        FutureSdk.Companion.setAuthCookie(app.app(), web, () -> { done.add("no session"); return kotlin.Unit.INSTANCE; });
        UsersManagement.getLoginUser().setSessionCookie("s3ss10n");
        FutureSdk.Companion.setAuthCookie(app.app(), web, () -> { done.add("session"); return kotlin.Unit.INSTANCE; });
        app.waitFor(() -> done.size() == 2, 5000);
        assertEquals(List.of("no session", "session"), done);
        assertTrue(CookieManager.getInstance().getCookie(app.app().getString(R.string.SSOBaseUrl)).contains("yetiSsoSession=s3ss10n"));
    }

    @Test
    public void aPushBecomesANotificationOnlyForSomeoneElsesMessage() {
        logInGiulia();
        // The builder is reused, so each later push keeps all earlier fields plus the ones added.
        // The third sets fromUser to 1002, the logged-in user's id, and must give null.
        RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm").addData("groupId", "1").addData("fromUserName", "Mario Rossi");
        FutureNotification n = FutureSdk.Companion.prepareNotification(push.addData("fromUser", "1001").addData("message", "Ciao").build());
        // A push from another user is titled with the sender, described by its text, points at its
        // group as chat id, and is not hidden.
        assertEquals(List.of("Mario Rossi", "Ciao", "1", false), List.of(n.getTitle(), n.getDescription(), n.getData().getChatId(), n.getHidden()));
        assertTrue(FutureSdk.Companion.prepareNotification(push.addData("visibility", "none").build()).getHidden());
        assertNull(FutureSdk.Companion.prepareNotification(push.addData("fromUser", "1002").build()));
        List<String> registered = new ArrayList<>();
        FutureSdk.Companion.registerPush("fcm-token-1", () -> { registered.add("registered"); return kotlin.Unit.INSTANCE; });
        app.waitFor(() -> !registered.isEmpty(), 5000);
        FutureSdk.Companion.logout();
        // Deregistration is called after logout, so no user is signed in when it runs.
        FutureSdk.Companion.deregisterPush("fcm-token-1", () -> { registered.add("deregistered"); return kotlin.Unit.INSTANCE; });
        app.waitFor(() -> registered.size() == 2, 5000);
        assertEquals(List.of("registered", "deregistered"), registered); // the host goes on even when the server refuses
    }
}
