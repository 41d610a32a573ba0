/*
 * Runs the whole sign-in and sign-up flow in one activity by swapping fragments inside a single
 * container. SigninSessionManager owns the order of steps: nextStep asks it for the next STEPS
 * value, and onNextStepCallback turns that value into a screen, an SSO launch, onboarding, a user
 * refresh, an app restart or a finish. SignInPresenter does the server work and answers through
 * the SignInview callbacks here, which usually call nextStep again. A hand-kept fragmentStack
 * records the screens shown for back navigation, popBackStack pairs each pop with previousStep,
 * and one progress dialog is shared by every step and by the fragments.
 */
package io.eldadex.app.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.greysonparrelli.permiso.Permiso;

import io.eldadex.app.FutureApplication;
import io.eldadex.app.models.UsersManager;
import io.eldadex.app.models.entities.User;
import io.eldadex.app.notifications.FirebaseService;
import io.eldadex.app.notifications.NotificationUtils;
import io.eldadex.app.utils.BiometricsManager;
import io.eldadex.app.utils.SSOManager;
import io.eldadex.app.utils.SigninSessionManager;
import io.eldadex.app.utils.Utils;
import io.eldadex.app.views.fragments.login.AccessFragment;
import io.eldadex.app.views.fragments.login.BiometricsFragment;
import io.eldadex.app.views.fragments.login.ChooseCountryFragment;
import io.eldadex.app.views.fragments.login.EmailLoginFragment;
import io.eldadex.app.views.fragments.login.PinCodeFragment;
import io.eldadex.app.views.fragments.login.TelephoneNumberFragment;
import io.eldadex.app.views.interfaces.SignInview;
import io.eldadex.app.views.presenters.SignInPresenter;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;
import it.snai.wesnai.R;

import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SignUpFlowActivity extends AppCompatActivity implements SignInview {

    /**
     * Read once in onCreate from Utils.hasSSOLogin and handed to the presenter when the user is
     * refreshed, so the refresh answer takes either the SSO branch or the regular branch of
     * onUserUpdatedFromServer.
     */
    private boolean isSso;
    private BiometricsManager biometricsManager;
    private SignInPresenter presenter;
    private SigninSessionManager signinSessionManager;
    /**
     * Set in initializeFragments, which onCreate runs before the first nextStep; every add method
     * depends on it, so none of them may run before onCreate.
     */
    private FragmentManager fm;
    private FrameLayout frame;
    /**
     * Screens in the order shown, with the current one on top. Transactions here use replace
     * without addToBackStack, so the FragmentManager keeps no history and back navigation rests on
     * this stack alone; each add method pushes only after its transaction has run.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();
    /**
     * Assigned only in initializeSSOLogin, just before the SSO intent is launched; the result
     * callback of ssoAuthLauncher dereferences it, so a result is expected only after that launch.
     */
    private SSOManager ssoManager;

    /**
     * Handed out through getFakeBackground; onBackPressed hides it when the user returns to the
     * access screen.
     */
    private View fakeBackground;

    /**
     * Screen instances are kept and reused, so going back to a step shows the same fragment object
     * again rather than a fresh one.
     */
    private ChooseCountryFragment countryFragment;
    private TelephoneNumberFragment telephoneNumberFragment;
    private AccessFragment accessFragment;
    private PinCodeFragment pinCodeFragment;
    private BiometricsFragment biometricsAccessFragment;
    private BiometricsFragment biometricsConfigFragment;
    private EmailLoginFragment emailLoginFragment;

    /**
     * Shared progress dialog: steps that wait on the server show it and the callbacks dismiss it;
     * fragments reach it through getProgressDialog.
     */
    private CustomProgressDialog dialog;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. A result with no data intent is ignored, so the
     * flow stays on its current step and no dialog appears.
     */
    private final ActivityResultLauncher<Intent> ssoAuthLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (data != null) {
                    runOnUiThread(this::showDialog);
                    // On success the flow advances on the UI thread; on failure onGenericError
                    // shows the generic error alert and dismisses the progress dialog. Both
                    // lambdas return null because they stand in for Kotlin Function0 values.
                    ssoManager.handleAuthorizationResponse(this, data, () -> {
                        runOnUiThread(this::nextStep);
                        return null;
                    }, () -> {
                        onGenericError(new Throwable(getString(R.string.generic_error)), R.string.attention, R.string.generic_error);
                        return null;
                    });
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_flow);
        getSupportActionBar().hide();
        // Permiso needs the current activity to issue permission requests; onResume registers it
        // again in case the activity instance changed.
        Permiso.getInstance().setActivity(this);
        presenter = new SignInPresenter(this);
        signinSessionManager = SigninSessionManager.Companion.getInstance();
        biometricsManager = BiometricsManager.Companion.getInstance();
        // Edit mode is only switched on here, when the extra is present and true; nothing in
        // onCreate switches it off, that happens through signinSessionManager.reset.
        if(getIntent().hasExtra(signinSessionManager.getEditModeKey()) && getIntent().getBooleanExtra(signinSessionManager.getEditModeKey(), false)) {
            signinSessionManager.setEditMode(true);
        }

        fakeBackground = findViewById(R.id.fake_background);

        // The dialog and the frame must exist before nextStep runs, because the step handlers
        // dismiss the dialog and replace fragments into the frame.
        dialog = new CustomProgressDialog(this, false);
        frame = findViewById(R.id.flow_container);

        initializeFragments();

        isSso = Utils.Companion.hasSSOLogin(this);
        // Called last so the session manager picks the first step only once every field the
        // handlers use is ready.
        nextStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        Permiso.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.unbind();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_up_flow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to Permiso so the callbacks of requests made through it are run.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public View getFakeBackground() {
        return fakeBackground;
    }

    public CustomProgressDialog getProgressDialog() {
        return dialog;
    }

    /**
     * Email login takes precedence: with it enabled only the email screen is prebuilt, and the
     * phone screen is prebuilt only when neither email nor SSO login is enabled. Every other
     * screen is created lazily by its add method.
     */
    private void initializeFragments() {
        fm = getSupportFragmentManager();
        accessFragment = new AccessFragment();
        countryFragment = new ChooseCountryFragment();

        if(Utils.Companion.hasEmailLogin(this)) {
            emailLoginFragment = new EmailLoginFragment();
        } else if (!Utils.Companion.hasSSOLogin(this)) {
            telephoneNumberFragment = new TelephoneNumberFragment();
            setTelephoneNumberFragmentDefaultPrefix(telephoneNumberFragment);
        }
    }

    /**
     * Does nothing until the PIN screen has been created, so a code pasted before that is dropped.
     */
    public void pastePinCode(String pinCode) {
        if(pinCodeFragment != null) {
            pinCodeFragment.pastePinCode(pinCode);
        }
    }

    /**
     * Acts only when more than one screen is stacked. The country list on top is dropped and the
     * entry below is shown again and left on the stack; the prefix is handed over only when that
     * entry is a TelephoneNumberFragment.
     */
    synchronized public void popBackStackAndSendCountry(String prefix, int flagId) {
        if (fragmentStack.size() > 1) {
            FragmentTransaction transaction = fm.beginTransaction();
            fragmentStack.pop();
            if(fragmentStack.isEmpty()) {
                Fragment temp = fragmentStack.pop();
                transaction.setCustomAnimations(R.animator.pop_enter, R.animator.pop_exit);
                transaction.replace(frame.getId(), temp).commit();
                fm.executePendingTransactions();
            } else {
                Fragment temp = fragmentStack.peek();
                // The chosen prefix and flag are applied before the replace runs, so the phone
                // screen comes back already holding the selected country.
                if(temp instanceof TelephoneNumberFragment) {
                    TelephoneNumberFragment fragment = (TelephoneNumberFragment) temp;
                    fragment.setPrefix(prefix, flagId);
                }

                transaction.setCustomAnimations(R.animator.pop_enter, R.animator.pop_exit);
                transaction.replace(frame.getId(), temp).commit();
                fm.executePendingTransactions();
            }
        }
    }

    public void addSelectCountryFragment() {
        // The keyboard is hidden first so it does not stay open over the country list sliding in.
        io.eldadex.flowsdk.utils.Utils.hideKeyboard(this);
        if (countryFragment == null) countryFragment = new ChooseCountryFragment();
        fm.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left)
                .replace(frame.getId(), countryFragment).commit();
        // executePendingTransactions runs the replace at once, so the new screen is attached
        // before it is pushed and before any caller touches it; every transaction in this activity
        // follows the same pattern.
        fm.executePendingTransactions();
        // The cached instance is pushed each time, so calling this twice pushes the same fragment
        // twice.
        fragmentStack.add(countryFragment);
    }

    public void addTelephoneNumberFragment() {
        // The phone and email screens get a white status bar with dark icons.
        // setSystemUiVisibility replaces the whole flag value, so only the light-status-bar flag
        // stays set afterwards.
        if(io.eldadex.flowsdk.utils.Utils.isMarshmallow()) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);

            //Enable dark icons
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // A phone screen created here instead of in initializeFragments gets the same default
        // prefix, so it never starts without one.
        if (telephoneNumberFragment == null) {
            telephoneNumberFragment = new TelephoneNumberFragment();
            setTelephoneNumberFragmentDefaultPrefix(telephoneNumberFragment);
        }
        fm.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left)
                .replace(frame.getId(), telephoneNumberFragment).commit();
        fm.executePendingTransactions();
        fragmentStack.add(telephoneNumberFragment);
    }

    public void addEmailLoginFragment() {
        if(io.eldadex.flowsdk.utils.Utils.isMarshmallow()) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.WHITE);

            //Enable dark icons
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (emailLoginFragment == null) {
            emailLoginFragment = new EmailLoginFragment();
        }
        fm.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left)
                .replace(frame.getId(), emailLoginFragment).commit();
        fm.executePendingTransactions();
        fragmentStack.add(emailLoginFragment);
    }

    public void addBiometricsFragment(boolean isConfig) {
        // Closes the progress dialog left up by the server call that led to this step.
        dialog.dismiss();

        // Arguments carry whether this is the creation or the check variant and the current edit
        // mode; they are fixed when the fragment is built, so the fragment sees the edit mode of
        // that moment.
        BiometricsFragment biometricFragment = isConfig ? biometricsConfigFragment : biometricsAccessFragment;
        if(biometricFragment == null) {
            biometricFragment = new BiometricsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(BiometricsFragment.isConfigKey, isConfig);
            bundle.putBoolean(signinSessionManager.getEditModeKey(), signinSessionManager.getEditMode());
            biometricFragment.setArguments(bundle);
        }
        fm.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left)
                .replace(frame.getId(), biometricFragment).commit();
        fm.executePendingTransactions();
        fragmentStack.add(biometricFragment);
    }

    /**
     * This method initializes the SSO login and launches the authorization request.
     */
    public void initializeSSOLogin() {
        Utils.Companion.setApiCode(this, getString(R.string.api_code));

        ssoManager = SSOManager.Companion.getInstance();
        // The login type read through Utils selects the request that is built; the answer arrives
        // in ssoAuthLauncher.
        Intent authIntent = ssoManager.initRequest(this, Utils.Companion.getSSOLoginType(this));
        ssoAuthLauncher.launch(authIntent);
    }

    /**
     * This method sets the default prefix to "39" with the "it" (Italy) flag at startup.
     * @param fragment telephone number fragment to set the prefix in.
     */
    private void setTelephoneNumberFragmentDefaultPrefix(TelephoneNumberFragment fragment) {
        // getIdentifier looks up the drawable named "it" by name at run time and returns 0 when no
        // such drawable exists.
        fragment.setPrefix("39", getBaseContext().getResources()
                .getIdentifier("drawable/" + "it", null, getBaseContext().getPackageName()));
    }

    public void addAccessFragment() {
        // The access screen uses FLAG_LAYOUT_NO_LIMITS so its layout may extend past the status
        // bar, and setSystemUiVisibility(0) clears the light-status-bar flag so the icons turn
        // light again.
        if(io.eldadex.flowsdk.utils.Utils.isMarshmallow()) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // let the window extend outside the screen
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            //Disable dark icons
            window.getDecorView().setSystemUiVisibility(0);
        }
        if(accessFragment == null) {
            accessFragment = new AccessFragment();
        }
        // An enter animation of 0 means the access screen appears without animation while the
        // previous screen slides out.
        fm.beginTransaction().setCustomAnimations(0, R.animator.slide_to_left).replace(frame.getId(), accessFragment).commit();
        fm.executePendingTransactions();
        fragmentStack.add(accessFragment);
    }

    public void addPinCodeFragment(String phoneNumber) {
        dialog.dismiss();

        // Collapses doubled plus signs, for example "++12345" becomes "+12345"; replace acts on
        // every occurrence in the string.
        if(phoneNumber != null && phoneNumber.contains("++")) {
            phoneNumber = phoneNumber.replace("++", "+");
        }
        // The number reaches the fragment only through newInstance at first creation; a reused
        // instance keeps the number it was created with.
        if (pinCodeFragment == null) pinCodeFragment = PinCodeFragment.newInstance(phoneNumber);
        fm.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left)
                .replace(frame.getId(), pinCodeFragment).commit();
        fm.executePendingTransactions();
        fragmentStack.add(pinCodeFragment);
    }

    public void onBackPressed() {
        // Back does nothing at all while the session manager reports that going back is not
        // allowed.
        if (signinSessionManager.canGoBack()) {
            if (fragmentStack.size() > 1) {
                // Two or more entries step back a screen, exactly one asks whether to leave
                // sign-up, and an empty stack just sends the task to the background.
                popBackStack();
            } else if (fragmentStack.size() == 1) {
                final MaterialDialog.Builder builder_exit = new MaterialDialog.Builder(this);
                builder_exit.title(getResources().getString(R.string.warning));
                builder_exit.content(getString(R.string.exit_signup));
                builder_exit.positiveText("Ok");
                // Confirming deletes every object in the default Realm, clears the logged-in user,
                // empties the stack, resets the session and restarts the app, so the next launch
                // starts the flow from scratch.
                builder_exit.onPositive((dialog, which) -> {
                    Realm db = Realm.getDefaultInstance();
                    db.beginTransaction();
                    db.deleteAll();
                    db.commitTransaction();
                    db.close();
                    UsersManagement.setLoginUser(null);
                    clearFragmentStack();
                    // Here dialog is the lambda parameter, the confirmation dialog, not the
                    // progress dialog field.
                    dialog.dismiss();
                    signinSessionManager.reset();
                    io.eldadex.flowsdk.utils.Utils.restartApp(this);
                });
                builder_exit.negativeText("Cancel");
                builder_exit.onNegative((dialog, which) -> dialog.dismiss());
                builder_exit.cancelable(true);
                builder_exit.show();
            } else {
                moveTaskToBack(true);
            }

            // Runs after the branch above, so once a pop lands on the access screen its look is
            // restored: the fake background is hidden and the status bar gets the primary color
            // with light icons.
            if (fragmentStack.size() == 1 && fragmentStack.peek() instanceof AccessFragment) {
                fakeBackground.setVisibility(View.GONE);
                if(io.eldadex.flowsdk.utils.Utils.isMarshmallow()) {
                    Window window = getWindow();
                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // finally change the color
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    //Disable dark icons
                    window.getDecorView().setSystemUiVisibility(0);
                }
            }
        }
    }

    synchronized public void popBackStack() {
        // previousStep is called first and unconditionally, so the session manager steps back even
        // when the stack holds one entry and nothing is popped.
        previousStep();
        try {
            io.eldadex.flowsdk.utils.Utils.hideKeyboard(this);
            if (fragmentStack.size() > 1) {
                FragmentTransaction transaction = fm.beginTransaction();
                // The top screen is discarded and the new top is only peeked, so it stays on the
                // stack as the current screen. Any exception is printed and swallowed, leaving the
                // stack as it was at that point.
                Fragment temp = fragmentStack.pop();
                if(fragmentStack.isEmpty()) {
                    temp = fragmentStack.pop();
                    transaction.setCustomAnimations(R.animator.pop_enter, R.animator.pop_exit);
                    transaction.replace(frame.getId(), temp).commit();
                    fm.executePendingTransactions();
                } else {
                    temp = fragmentStack.peek();
                    transaction.setCustomAnimations(R.animator.pop_enter, R.animator.pop_exit);
                    transaction.replace(frame.getId(), temp).commit();
                    fm.executePendingTransactions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFragmentStack() {
        // Only the hand-kept list is emptied; the fragment currently in the container stays where
        // it is.
        if (fragmentStack != null) fragmentStack.clear();
    }

    /**
     * The clicked view is not used; the click simply advances the flow.
     */
    public void onClickAccess(View v){
        nextStep();
    }

    /**
     * Ends the flow by resetting the session and restarting the app, unlike completeEdit, which
     * only finishes this activity.
     */
    public void signIn() {
        if(dialog != null) {
            Log.i("Dialog", "dismissing Dialog 2");
            dialog.dismiss();
        }
        signinSessionManager.reset();
        io.eldadex.flowsdk.utils.Utils.restartApp(this);
    }

    public void createBiometricsCode(String code) {
        // The PIN is saved locally before it is sent; the presenter answers through
        // onBiometricPinCreated.
        UsersManager.Companion.setUserPinCode(this, code);
        presenter.createBiometricsCode(code);
    }

    @Override
    public void onBiometricPinCreated(String sessionToken) {
        // The code is marked active and complete before the token is applied; the flow advances
        // only once the SDK login finishes.
        biometricsManager.setHasCodeActive(true);
        biometricsManager.setCodeCreationComplete(true, this);
        setSessionToken(sessionToken, this::nextStep);
    }

    public void checkBiometricsCode(String code) {
        // The outcome comes back through the presenter's SignInview callbacks.
        presenter.checkBiometricsCode(code);
    }

    @Override
    public void onPinRequested(boolean resend) {
        dialog.dismiss();
        // A resend keeps the user on the current screen; only the first request advances to the
        // PIN step.
        if(!resend) nextStep();
    }

    /**
     * message is a string resource id; when it is null the alert shows the error's own text
     * instead. The SSO failure path, for example, passes generic_error as both the error text and
     * the message.
     */
    public void onGenericError(Throwable error, int title,Integer message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        if(message == null) builder.content(error.getMessage());
        else builder.content(message.intValue());
        builder.positiveText(R.string.ok);
        if(dialog != null) dialog.dismiss();
        // Shown through runOnUiThread because callers such as the SSO response handler may call
        // this off the UI thread.
        runOnUiThread(builder::show);
    }

    @Override
    public void onUserActivated(User user, String sessionToken) {
        // The token is stored here and again inside setSessionToken, where the SDK login is
        // started.
        signinSessionManager.setSessionToken(sessionToken);

        setSessionToken(sessionToken, () -> {
            // With a null user the completion does nothing, so the flow stays on its step with the
            // progress dialog still up.
            if(user != null) {
                signinSessionManager.setUser(user);
                nextStep();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            return null;
        });
    }

    @Override
    public void onUserUpdatedFromServerError(Throwable error) {
        // Only the dialog is closed; the flow stays on its current step.
        if(dialog != null) runOnUiThread(dialog::dismiss);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void openOnboarding() {
        // Requires a user in the session manager, which onUserActivated stores before the steps
        // move on; the tutorial id comes from the user setting "onboarding.flowId".
        String flowId = signinSessionManager.getUser().getSetting("onboarding.flowId");

        // When the tutorial callback fires, the flow advances whatever the callback receives.
        CommandExecutor.Companion.executeTutorial(flowId, this, (e) -> {
            nextStep();
            return Unit.INSTANCE;
        });
    }

    private void updateUserFromServer() {
        runOnUiThread(this::showDialog);
        // The answer arrives in onUserUpdatedFromServer or in onUserUpdatedFromServerError.
        presenter.updateUserFromServer(isSso);
    }

    @Override
    public void onUserUpdatedFromServer(User user, boolean isSso) {
        if(isSso) {
            // In the SSO branch the token is read synchronously from SSOManager and the user goes
            // through onUserActivated, the same path a phone activation takes.
            SSOManager apiManager = SSOManager.Companion.getInstance();
            onUserActivated(user, apiManager.getTokenSync());
        } else {
            // The dialog is dismissed and then shown again, so it is up while the next step loads.
            if(dialog != null) runOnUiThread(dialog::dismiss);
            runOnUiThread(this::showDialog);
            // The result of userUpdate is ignored and nextStep runs straight away without waiting
            // for it.
            FutureSdk.Companion.userUpdate((e) -> {
                return null;
            });
            nextStep();
        }
    }

    public void setSessionToken(String token, Function0<Void> onComplete) {
        signinSessionManager.setSessionToken(token);
        // onComplete runs inside the SDK login callback, whatever value that callback receives.
        FutureSdk.Companion.loginWithToken(ConstServer.Companion.getBASE_URL(), token, (e) -> {
           FirebaseService.Companion.getNewToken(FutureApplication.getInstance().getApplicationContext(), (t) -> {
               NotificationUtils.Companion.sendTokenToServer(t, FutureApplication.getInstance().getApplicationContext());
               return null;
           });

           // The push token request has only been started at this point; onComplete does not wait
           // for it or for the upload to the server.
           onComplete.invoke();
           return null;
        });
    }

    public void performEmailLogin(String email, String password) {
        presenter.performEmailLogin(email, password);
    }

    public void requestPinViaSMS(boolean resend) {
        showDialog();
        // The number is the one held by the session manager; the presenter answers through
        // onPinRequested.
        presenter.requestPin(signinSessionManager.getTelephoneNumber(), resend);
    }

    public void activateUser(String code) {
        // Uses the same stored number as the PIN request; success comes back through
        // onUserActivated.
        presenter.activateUser(code, signinSessionManager.getTelephoneNumber());
    }

    public void previousStep() {
        signinSessionManager.previousStep(this);
    }

    /**
     * Returns Void so that this::nextStep can be passed where a Function0<Void> is expected, as in
     * onBiometricPinCreated.
     */
    public Void nextStep() {
        signinSessionManager.nextStep(this, onNextStepCallback);
        return null;
    }

    /**
     * Declared after nextStep but initialised during construction, before onCreate first calls
     * nextStep. Steps without a case fall to default and do nothing.
     */
    private final Function1<SigninSessionManager.STEPS, Unit> onNextStepCallback = (steps) -> {
        try {
            switch (steps) {
                case access:
                    addAccessFragment();
                    break;
                case showSSOLogin:
                    initializeSSOLogin();
                    break;
                case showEmailLogin:
                    addEmailLoginFragment();
                    break;
                case showPhoneLogin:
                    addTelephoneNumberFragment();
                    break;
                case showSMSPin:
                    addPinCodeFragment(signinSessionManager.getTelephoneNumber());
                    break;
                case createBiometricCode:
                    addBiometricsFragment(true);
                    break;
                case checkBiometricCode:
                    addBiometricsFragment(false);
                    break;
                case onboarding:
                    openOnboarding();
                    break;
                case updateUser:
                    updateUserFromServer();
                    break;
                case signIn:
                    signIn();
                    break;
                case completeEdit:
                    completeEdit();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failing step is printed; in edit mode the activity also finishes, and in either
            // case the session is reset.
            e.printStackTrace();
            if(signinSessionManager.getEditMode()) {
                finish();
            }
            signinSessionManager.reset();
        }

        return Unit.INSTANCE;
    };

    public void completeEdit() {
        // Ends an edit by resetting the session and returning to the caller without restarting the
        // app.
        signinSessionManager.reset();
        finish();
    }

    public void showDialog() {
        if(dialog != null) {
            Log.i("Dialog", "Showing dialog? " + !dialog.isShowing());
            // Skips show when the dialog is already up, so repeated calls from several steps never
            // stack dialogs.
            if(!dialog.isShowing()) {
                Log.i("Dialog", "Showing dialog");
                dialog.show();
            }
        }
    }
}
