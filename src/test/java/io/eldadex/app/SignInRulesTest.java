/*
 * Robolectric tests that pin down the sign-in rules, partly by driving the singleton
 * SigninSessionManager directly and partly through AppDriver. They cover the step sequence that
 * repeated nextStep calls produce, which login step follows access once a test URL and the
 * "testing.sso_login" preference are set, and how Utils.setApiCode turns into ConstServer's
 * BASE_URL. They also cover an SSO refusal, the six PIN cells, the logout after a refused token
 * and the fingerprint on a cold start. The session manager keeps its state across calls, so each
 * scenario calls reset() before it starts over from the access step.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.models.entities.User;
import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.utils.AppPreferences;
import io.eldadex.app.utils.BiometricsManager;
import io.eldadex.app.utils.SSOManager;
import io.eldadex.app.utils.SigninSessionManager;
import io.eldadex.app.utils.SigninSessionManager.STEPS;
import io.eldadex.app.utils.Utils;
import io.eldadex.app.views.activities.SSOWebActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.utils.ConstServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The rules the sign-in jobs rest on: step order, login choice, API-code URLs, PIN entry, forced logout, fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {
    /** The steps the session manager goes through on that many nextStep calls. */
    static List<STEPS> steps(Context c, int n) {
        // Steps are collected in the order the callback reports them; because the manager is a
        // shared singleton, the result continues from wherever earlier calls left it.
        List<STEPS> seen = new ArrayList<>();
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function returning
        // Unit; the assertions read the list right after, so they rely on the callback having run
        // before nextStep returns.
        for (int i = 0; i < n; i++) SigninSessionManager.Companion.getInstance().nextStep(c, s -> { seen.add(s); return Unit.INSTANCE; });
        return seen;
    }

    static User user(String status) {
        // Only the status is set; the tests use "new" to reach code creation and "active" to reach
        // the code check.
        User u = new User();
        u.setStatus(status);
        return u;
    }

    @Test
    public void stepsComeInOrderCodeCreationThenOnboardingThenCodeCheckThenUpdate() {
        AppDriver app = new AppDriver();
        Context c = app.app();
        SigninSessionManager m = SigninSessionManager.Companion.getInstance();
        BiometricsManager b = BiometricsManager.Companion.getInstance();
        // From a fresh manager three calls give access, then phone login, then the SMS PIN.
        assertEquals(Arrays.asList(STEPS.access, STEPS.showPhoneLogin, STEPS.showSMSPin), steps(c, 3));
        // Stepping back one place makes the next call report showSMSPin again.
        m.previousStep(c);
        assertEquals(Arrays.asList(STEPS.showSMSPin), steps(c, 1));
        // A "new" user whose code creation is not yet complete is sent to createBiometricCode, a
        // step from which canGoBack is false.
        m.setUser(user("new"));
        assertEquals(Arrays.asList(STEPS.createBiometricCode), steps(c, 1));
        assertFalse(m.canGoBack());
        // Marking creation complete is what lets the flow move on to onboarding, then updateUser,
        // then signIn.
        b.setCodeCreationComplete(true, c);
        assertEquals(Arrays.asList(STEPS.onboarding, STEPS.updateUser, STEPS.signIn), steps(c, 3));

        m.reset(); // a returning user on a cold start: the code is checked, not created
        // After reset, an "active" user's first step is the code check, with no login screens
        // before it.
        m.setUser(user("active"));
        assertEquals(Arrays.asList(STEPS.checkBiometricCode, STEPS.updateUser, STEPS.signIn), steps(c, 3));

        m.reset(); // changing the PIN from the profile
        // Edit mode checks the old code, creates the new one and ends in completeEdit instead of
        // signIn; the later reset also turns edit mode off.
        m.setEditMode(true);
        assertEquals(Arrays.asList(STEPS.checkBiometricCode, STEPS.createBiometricCode, STEPS.completeEdit), steps(c, 3));
        m.reset();
        assertFalse(m.getEditMode());
    }

    @Test
    public void theTestEnvironmentChoosesSsoOrEMailOverThePhoneLogin() {
        AppDriver app = new AppDriver();
        Context c = app.app();
        AppPreferences prefs = new AppPreferences(c);
        SigninSessionManager m = SigninSessionManager.Companion.getInstance();
        // Index 1 is the step right after access; with no test URL it is the phone login.
        assertEquals(STEPS.showPhoneLogin, steps(c, 2).get(1));
        // Setting a test URL switches that step to the e-mail login; reset is needed so the next
        // two calls start again from access.
        prefs.setTestUrl(StandIn.url());
        m.reset();
        assertEquals(STEPS.showEmailLogin, steps(c, 2).get(1));
        // With the SSO flag also set, the SSO login wins over e-mail.
        prefs.set("testing.sso_login", "1");
        m.reset();
        assertEquals(STEPS.showSSOLogin, steps(c, 2).get(1));
    }

    @Test
    public void theApiCodeBecomesTheServerUrlAndTheTestEnvironmentOverridesIt() {
        Context c = new AppDriver().app();
        String[][] cases = {{"https://api.acme.example/", "https://api.acme.example/"}, {"acme", "https://acme-api.service.example/"},
                {"api.acme.example", "https://api.acme.example/"}, {"", "https://api.service.example/"}};
        for (String[] k : cases) {
            Utils.Companion.setApiCode(c, k[0]);
            // The input is passed as the assertion message, so a failing case names itself.
            assertEquals(k[0], k[1], ConstServer.Companion.getBASE_URL());
        }
        // Once a test URL is set it takes precedence, so the "acme" code no longer changes
        // BASE_URL.
        new AppPreferences(c).setTestUrl(StandIn.url());
        Utils.Companion.setApiCode(c, "acme");
        assertEquals(StandIn.url(), ConstServer.Companion.getBASE_URL());
    }

    @Test
    public void anSsoSignInTheUserRefusesBringsNoCodeBack() {
        AppDriver app = new AppDriver();
        AppPreferences prefs = new AppPreferences(app.app());
        prefs.setTestUrl(StandIn.url());
        prefs.set("testing.sso_login", "1");
        SSOManager.Companion.getInstance().storeSSOTestSettings(app.app());
        app.launch();
        app.tap("access");
        assertTrue(app.waitFor(() -> app.current() instanceof SSOWebActivity, 5_000));
        SSOWebActivity page = app.current(SSOWebActivity.class);
        WebView web = (WebView) app.find("web_view");
        // The redirect is fed straight to the WebViewClient with the app's package name as scheme,
        // error=access_denied and the same state the page was started with, so only the error
        // differs from a good answer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.app().getPackageName() + ":/sso?error=access_denied&state=" + page.getIntent().getStringExtra("state"));
        // A refusal still returns a result intent, carrying an empty token.
        assertEquals("", shadowOf(page).getResultIntent().getStringExtra("token"));
        app.waitForText("Something went wrong");
    }

    @Test
    public void thePinCellsTakeOneDigitEachAPasteSpreadsItsDigitsAndNextWaitsForSix() {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("access");
        app.type("api_code", StandIn.url());
        app.type("telephone", SignIn.MARIO);
        app.tap("validCode"); // a code already received: no SMS is sent
        app.waitForText("We sent a code by SMS to +393331112222.");
        // Five cells hold 1 to 5; the fab stays disabled until all six are filled.
        for (int i = 1; i <= 5; i++) app.type("psw" + i, String.valueOf(i));
        assertFalse(app.find("fab").isEnabled());
        // A delete on the empty sixth cell clears the fifth, as the next assertion shows.
        app.find("psw6").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)); // delete on an empty cell
        assertEquals("", ((EditText) app.find("psw5")).getText().toString());
        // Pasting "PIN 98-76 54" into the third cell drops everything but the digits and spreads
        // 9,8,7,6,5,4 over cells one to six, not from the third cell onward.
        app.paste("psw3", "PIN 98-76 54");
        StringBuilder cells = new StringBuilder();
        for (int i = 1; i <= 6; i++) cells.append(((EditText) app.find("psw" + i)).getText());
        assertEquals("987654", cells.toString());
        // Six digits in place enable the fab.
        assertTrue(app.find("fab").isEnabled());
    }

    @Test
    public void aRefusedTokenLogsTheUserOutOnceAndTheSignInStartsOver() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        // Logging the session out on StandIn makes the app's token invalid from this point.
        StandIn.call("POST", "v10/user/logout", SigninSessionManager.Companion.getInstance().getSessionToken(), "{}");
        app.tap("Profile"); // its requests now get 401
        app.waitForText("<Get started> #access");
        // A condition that is never true makes this a one-second pause; the access screen must
        // still be showing afterwards, so the logout did not repeat or move the app on.
        app.waitFor(() -> false, 1_000);
        app.waitForText("<Get started> #access");
        // Both the app's user and the SDK's login user are cleared, and so is the code-creation
        // flag, so the next sign-in starts from the beginning.
        assertNull(UsersManager.Companion.getAppUser());
        assertNull(UsersManagement.getLoginUser());
        assertFalse(BiometricsManager.Companion.getInstance().hasCompletedCodeCreation(app.app()));
        app.tap("access");
        app.waitForText("[field telephone]");
    }

    @Test
    public void theFingerprintStandsForThePinOnAColdStart() {
        AppDriver before = new AppDriver();
        SignIn.byPhone(before, SignIn.MARIO);
        // A phone sign-in through SignIn leaves the biometrics preference on, which the cold start
        // below relies on.
        assertTrue(BiometricsManager.Companion.getInstance().hasBiometricsPrefsActive(before.app()));
        // A new process on the same stored data starts at the code check, not at the login
        // screens.
        AppDriver app = before.newProcess();
        app.launch();
        app.waitForText("-- biometric prompt");
        // A fingerprint touch alone reaches the home screen, with no PIN typed.
        app.touchFingerprint();
        SignIn.home(app);
    }
}
