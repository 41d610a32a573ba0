/*
 * End-to-end sign-in journeys driven through AppDriver from the launcher against StandIn: the
 * access screen, phone number with a chosen country and SMS PIN, e-mail and SSO in a testing
 * user's test environment, and what a completed sign-in leaves behind. They also cover creating
 * and confirming the security PIN, the PIN check on a cold start, changing the PIN from the
 * profile and onboarding for a first-time user. enterTestEnvironment and createPin chain the
 * screen steps the tests share. serverKeeps asks StandIn's check_code endpoint whether a PIN is
 * accepted, so a test can check the server side as well as the local state.
 */
package io.eldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.support.AppDriver;
import io.eldadex.app.support.SignIn;
import io.eldadex.app.support.StandIn;
import io.eldadex.app.utils.BiometricsManager;
import io.eldadex.app.utils.SigninSessionManager;
import io.eldadex.app.views.activities.SSOWebActivity;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.activities.TutorialActivity;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Group;
import io.eldadex.flowsdk.services.AirShopSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** The start gate and every way of signing in, from the launcher against the API stand-in, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** The testing user with that phone number signs in and enters the test environment from the profile. */
    static void enterTestEnvironment(AppDriver app, String number) {
        // A full phone sign-in comes first; the environment switch is only reached from the
        // profile, and it ends back on the access screen.
        SignIn.byPhone(app, number);
        app.tap("Profile");
        app.tap("switch_env");
        app.waitForText("<Get started> #access");
    }

    /** The security PIN typed twice, then the home screen. */
    static void createPin(AppDriver app, String pin) {
        // The first entry leads to the confirm screen; a matching second entry goes through to
        // home.
        SignIn.typePin(app, pin);
        app.waitForText("Confirm your PIN #pinTitle");
        SignIn.typePin(app, pin);
        SignIn.home(app);
    }

    /** The stand-in accepts this device's security PIN for that user. */
    static boolean serverKeeps(String token, String pin, AppDriver app) {
        // The PIN is checked together with this device's id, taken from the SDK's utilities.
        String device = io.eldadex.flowsdk.utils.Utils.getUniqueDeviceId(app.app());
        // Acceptance is read only from a session_token in the answer; any other answer counts as a
        // refusal.
        return StandIn.call("POST", "v10/user/check_code", token, "{\"auth_code\":\"" + pin + "\",\"device_id\":\"" + device + "\"}").has("session_token");
    }

    @Test
    public void withNobodySignedInTheLauncherOpensTheAccessScreenWhoseButtonLeadsToThePhoneLogin() {
        AppDriver app = new AppDriver();
        app.launch();
        // With nobody signed in, the launcher lands in SignUpFlowActivity.
        assertTrue(app.current() instanceof SignUpFlowActivity);
        app.waitForText("<Get started> #access");
        app.tap("access");
        app.waitForText("Sign in to Future with your phone number.");
    }

    @Test
    public void phoneNumberWithAPickedCountryAndTheSmsPin() {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("access");
        // The prefix starts at +39, and choosing Austria changes it to +43.
        app.waitForText("[field prefix] +39");
        app.tap("prefix");
        app.tap("Austria");
        app.waitForText("[field prefix] +43");
        // The api_code field points the app's requests at StandIn.
        app.type("api_code", StandIn.url());
        app.tap("fab");
        // The fab with an empty phone field shows an error dialog, which back dismisses.
        app.waitForText("Please enter your phone number first.");
        app.back();
        app.type("telephone", "6641234567");
        app.tap("fab");
        // The shown number is prefix plus field: +43 and 6641234567 give +436641234567.
        app.waitForText("We sent a code by SMS to +436641234567.");
        // The first PIN is kept so the test can check that a resend replaces it.
        String first = StandIn.smsPin("+436641234567");
        app.tap("help");
        app.tap("validCode"); // "Already have a code?": the PIN screen again, no new SMS
        app.waitForText("<Send the code again> #validCode");
        // On its second tap validCode resends, and StandIn then holds a different PIN for the
        // number.
        app.tap("validCode");
        assertTrue(app.waitFor(() -> !StandIn.smsPin("+436641234567").equals(first), 5_000));
        // The replaced PIN is refused.
        SignIn.typePin(app, first);
        app.waitForText("We could not send the SMS. Please check the number.");
        app.back();
        // Pasting text that holds the code into the first cell is enough; the non-digits are
        // dropped.
        app.paste("psw1", "Your code: " + StandIn.smsPin("+436641234567"));
        app.tap("fab");
        app.waitForText("Choose a PIN #pinTitle");
        // The app user keeps the full international number, prefix included.
        assertEquals("+436641234567", UsersManager.Companion.getAppUser().getMobile());
    }

    @Test
    public void eMailSignInInATestingUsersTestEnvironment() {
        AppDriver app = new AppDriver();
        // With this testing number the test environment's login step is the e-mail form.
        enterTestEnvironment(app, "3339990002");
        app.tap("access");
        app.waitForText("Sign in to Future with your e-mail and password.");
        app.tap("fab");
        // An empty form is refused before any request.
        app.waitForText("Please enter your e-mail and password.");
        app.back();
        app.type("email", "teo@example.com");
        app.type("password", "wrong");
        app.tap("fab");
        app.waitForText("Wrong e-mail or password.");
        app.back();
        // Only the password is retyped; the e-mail field keeps what was typed before.
        app.type("password", "tester456");
        app.tap("fab");
        app.waitForText("Choose a PIN #pinTitle");
        createPin(app, "246810");
        assertEquals("teo@example.com", UsersManager.Companion.getAppUser().getEmail());
    }

    @Test
    public void ssoSignInInATestingUsersTestEnvironment() {
        AppDriver app = new AppDriver();
        enterTestEnvironment(app, "3339990000");
        app.tap("access");
        assertTrue(app.waitFor(() -> app.current() instanceof SSOWebActivity, 5_000));
        // The web view opens StandIn's authorize URL with client_id standin-app.
        String page = shadowOf((WebView) app.find("web_view")).getLastLoadedUrl();
        assertTrue(page, page.startsWith(StandIn.url() + "sso/authorize?client_id=standin-app"));
        app.submitWebForm("username=sara", "password=sso-pass");
        app.waitForText("Choose a PIN #pinTitle");
        createPin(app, "135790");
        assertEquals("1004", UsersManager.Companion.getAppUser().getServerDbId()); // user/me read with the Bearer token
        // The SDK's login user is set to the same server id as the app user.
        assertEquals("1004", UsersManagement.getLoginUser().getServerDbId());
    }

    @Test
    public void afterSignInTheTokenIsKeptTheSdkSignedInTheUserRefreshedAndTheHomeScreenOpens() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        String token = UsersManager.Companion.getAppUserToken();
        // The stored token is accepted by user/me, which answers with the signed-in user's id,
        // 1001.
        assertEquals("1001", StandIn.call("GET", "v10/user/me", token, null).get("_id").getAsString());
        assertEquals("1001", UsersManagement.getLoginUser().getServerDbId());
        // The SDK's API key is the session token.
        assertEquals(SigninSessionManager.Companion.getInstance().getSessionToken(), FutureSdk.Companion.getApiKey());
        // Sign-in also starts the socket service.
        assertTrue(app.runs(AirShopSocketService.class));
        assertTrue(app.waitFor(() -> Realm.getDefaultInstance().where(Group.class).count() > 0, 10_000)); // synced
        assertEquals("Mario", UsersManager.Companion.getAppUser().getFirstname()); // user/me refreshed
    }

    @Test
    public void theSecurityPinIsCreatedAndConfirmedAtTheFirstSignIn() {
        AppDriver app = new AppDriver();
        // The sign-in stops at the choose-PIN screen; the token read here is the one the PIN is
        // created with, which the session token later replaces.
        SignIn.toSecurityPin(app, SignIn.MARIO);
        String activationToken = UsersManager.Companion.getAppUserToken();
        // Switching biometrics off here turns the biometrics preference off.
        app.tap("biometricsSwitch");
        assertFalse(BiometricsManager.Companion.getInstance().hasBiometricsPrefsActive(app.app()));
        SignIn.typePin(app, "111111");
        app.waitForText("Confirm your PIN #pinTitle");
        SignIn.typePin(app, "222222");
        // Mismatching entries, such as 111111 and 222222, show an error, and back returns to
        // choosing, not to confirming.
        app.waitForText("The PINs do not match.");
        app.back();
        app.waitForText("Choose a PIN #pinTitle");
        createPin(app, "314159");
        // The PIN is stored locally as well as on the server.
        assertEquals("314159", UsersManager.Companion.getUserPinCode(app.app()));
        assertTrue(serverKeeps(activationToken, "314159", app));
        String session = SigninSessionManager.Companion.getInstance().getSessionToken();
        // Creating the PIN yields a new session token, distinct from the activation token, and the
        // SDK's API key follows it.
        assertNotEquals(activationToken, session);
        assertEquals(session, FutureSdk.Companion.getApiKey());
    }

    @Test
    public void aColdStartAsksForThePinAndOnlyTheRightOneOpensTheHomeScreen() {
        AppDriver before = new AppDriver();
        SignIn.byPhone(before, SignIn.MARIO);
        // The new process keeps the signed-in state, so the launcher asks for the PIN.
        AppDriver app = before.newProcess();
        app.launch();
        app.waitForText("Enter your PIN #pinTitle");
        app.back(); // the fingerprint prompt: the PIN is typed instead
        SignIn.typePin(app, "000000");
        // A wrong PIN shows an error dialog and no home screen.
        app.waitForText("Something went wrong. Please try again.");
        app.back();
        SignIn.typePin(app, SignIn.SECURITY_PIN);
        SignIn.home(app);
    }

    @Test
    public void thePinIsChangedFromTheProfile() {
        AppDriver app = new AppDriver();
        SignIn.byPhone(app, SignIn.MARIO);
        String token = UsersManager.Companion.getAppUserToken();
        app.tap("Profile");
        app.tap("biometricPin");
        // The current PIN must be entered before a new one can be chosen.
        app.waitForText("Enter your PIN #pinTitle");
        SignIn.typePin(app, SignIn.SECURITY_PIN);
        app.waitForText("Choose a PIN #pinTitle");
        SignIn.typePin(app, "271828");
        app.waitForText("Confirm your PIN #pinTitle");
        SignIn.typePin(app, "271828");
        // After the confirmation the app returns to the profile instead of ending in the sign-up
        // flow.
        app.waitForText("<Biometrics and PIN> #biometricPin"); // back on the profile
        assertFalse(app.current() instanceof SignUpFlowActivity);
        assertTrue(serverKeeps(token, "271828", app));
        // The server accepts only the new PIN; the old one is refused for the same token.
        assertFalse(serverKeeps(token, SignIn.SECURITY_PIN, app));
    }

    @Test
    public void aFirstTimeUserGoesThroughOnboardingToTheHomeScreen() {
        AppDriver app = new AppDriver();
        SignIn.toSecurityPin(app, "3330000002");
        SignIn.typePin(app, "112233");
        app.waitForText("Confirm your PIN #pinTitle");
        SignIn.typePin(app, "112233");
        // This number leads to onboarding in TutorialActivity after the PIN is created.
        assertTrue(app.waitFor(() -> app.current() instanceof TutorialActivity, 10_000));
        app.waitForText("Completa il profilo per iniziare.");
        app.type("Nome", "Anna");
        app.type("Cognome", "Blu");
        app.type("E-mail", "anna@example.com");
        app.tap("Avanti");
        app.waitForText("Ciao Anna, accetta le condizioni.");
        app.tap("switchButton");
        // Both condition switches are turned on before Fine completes the onboarding.
        app.tap("switchButton#2");
        app.tap("Fine");
        SignIn.home(app);
        app.waitForText("Documento #action_name"); // the dashboard tab, on the new user's empty position
        // After onboarding the user is active and has the first name typed in the form.
        assertEquals("active", UsersManager.Companion.getAppUser().getStatus());
        assertEquals("Anna", UsersManager.Companion.getAppUser().getFirstname());
    }
}
