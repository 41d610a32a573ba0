/*
 * Runs the sign-in requests: SMS PIN request and activation, email login, refreshing the user from
 * the server, and creating or checking a biometric PIN. Each call ensures a live disposable
 * container, sends one request on the io scheduler and reports on the main thread. Activation and
 * email login share one success path, which applies the user's settings and stores the user as the
 * app user before the view gets the token. Errors are mapped to string resources so the view shows
 * a title and a message.
 */
package io.eldadex.app.views.presenters;

import io.eldadex.app.FutureApplication;
import io.eldadex.app.models.UsersManager;
import io.eldadex.app.models.entities.User;
import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.app.networking.calls.post.CreateBiometricPinPost;
import io.eldadex.app.networking.calls.post.UserActivatePost;
import io.eldadex.app.networking.calls.post.UserEmailLoginPost;
import io.eldadex.app.networking.calls.post.UserPinPost;
import io.eldadex.app.views.interfaces.SignInview;
import io.eldadex.flowsdk.networking.responses.BiometricTokenResponse;
import io.eldadex.flowsdk.utils.Utils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.snai.wesnai.R;

public class SignInPresenter extends BasePresenter {


    public SignInPresenter(SignInview view) {
        super(view);
    }

    /**
     * resend is not sent to the server; it is only echoed back to onPinRequested on success.
     */
    public void requestPin(final String phone, final boolean resend){
        checkCompositeDisposable();
        UserPinPost userPinPost = new UserPinPost(phone);
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().userPin(userPinPost)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> ((SignInview)view).onPinRequested(resend), (Throwable e) -> ((SignInview)view).onGenericError(e, R.string.attention, R.string.sms_error)));
    }

    public void activateUser(final String pin, final String phone){
        checkCompositeDisposable();
        // UserActivatePost takes (login, pin): the telephone number is the login, the code the
        // pin.
        UserActivatePost userActivatePost = new UserActivatePost(phone,
                pin, "android", Utils.getUniqueDeviceId(FutureApplication.getInstance().getApplicationContext()));
        // Failure passes emailLogin as false, so the view gets the SMS error message.
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().activateUser(userActivatePost)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponseUserActivated, (Throwable e) -> { handleErrorUserActivated(e, false); }));
    }


    /**
     * Shares the success path with activateUser; only the error message differs, email_login_error
     * instead of sms_error.
     */
    public void performEmailLogin(String username, String password){
        checkCompositeDisposable();
        UserEmailLoginPost userEmailLoginPost = new UserEmailLoginPost(username, password, "android", "account");
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().emailLogin(userEmailLoginPost)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponseUserActivated, (Throwable e) -> { handleErrorUserActivated(e, true); }));
    }

    /**
     * setSettings is called before the user is stored and passed on, as in
     * handleUserUpdatedFromServer; the token handed to the view is read from the returned user.
     */
    private void handleResponseUserActivated(User user){
        user.setSettings();
        UsersManager.Companion.setAppUser(user);
        ((SignInview)view).onUserActivated(user, user.getToken());
    }

    private void handleErrorUserActivated(final Throwable e, boolean emailLogin){
        // The trace is printed, then emailLogin picks the message: true gives email_login_error,
        // false gives sms_error.
        e.printStackTrace();
        ((SignInview)view).onGenericError(e, R.string.attention, emailLogin ? R.string.email_login_error : R.string.sms_error);
    }

    /**
     * isSso is passed through untouched; this presenter does not act on it.
     */
    public void updateUserFromServer(final Boolean isSso){
        checkCompositeDisposable();
        // isSso must not be null, since it is unboxed when passed to onUserUpdatedFromServer,
        // whose parameter is a primitive boolean.
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().userMe()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((User user) -> handleUserUpdatedFromServer(user, isSso), (Throwable e) -> { handleUserUpdatedFromServerError(e); }));
    }

    private void handleUserUpdatedFromServer(final User user, final Boolean isSso){
        user.setSettings();
        UsersManager.Companion.setAppUser(user);
        ((SignInview) view).onUserUpdatedFromServer(user, isSso);
    }

    /**
     * Unlike the other requests, a failed refresh gets its own callback rather than
     * onGenericError.
     */
    private void handleUserUpdatedFromServerError(final Throwable t){
        ((SignInview)view).onUserUpdatedFromServerError(t);
    }

    /**
     * Creates a biometric PIN for this device id; the server's session token comes back through
     * onBiometricPinCreated.
     */
    public void createBiometricsCode(final String pin){
        checkCompositeDisposable();
        CreateBiometricPinPost pinPost = new CreateBiometricPinPost(pin, Utils.getUniqueDeviceId(FutureApplication.getInstance().getApplicationContext()));
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().createBiometricPinCode(pinPost)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponseCreateBiometricPin, (Throwable e) -> ((SignInview) view).onGenericError(e, R.string.attention, R.string.generic_error)));
    }

    /**
     * Matches createBiometricsCode except for the endpoint: same body, same success handler and
     * same generic error, so a successful check is also reported through onBiometricPinCreated.
     */
    public void checkBiometricsCode(final String pin){
        checkCompositeDisposable();
        CreateBiometricPinPost pinPost = new CreateBiometricPinPost(pin, Utils.getUniqueDeviceId(FutureApplication.getInstance().getApplicationContext()));
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().checkBiometricPinCode(pinPost)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::handleResponseCreateBiometricPin, (Throwable e) -> ((SignInview) view).onGenericError(e, R.string.attention, R.string.generic_error)));
    }

    /**
     * Only the session token is forwarded; the rest of the response is not used.
     */
    private void handleResponseCreateBiometricPin(BiometricTokenResponse response){
        ((SignInview)view).onBiometricPinCreated(response.getSessionToken());
    }
}
