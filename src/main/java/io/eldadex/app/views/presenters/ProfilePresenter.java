/*
 * Drives logout and other profile requests. deregisterNotificationsAndLogout checks the shared
 * loggingOut flag, then deregisterPushToken drops the push token and calls logout. Its server
 * result ends in clearing the stored users and restarting the app at HomeActivity, or, for an SSO
 * login after success, in the SSO logout. Account deletion and the share URL are single requests
 * reported straight to the view.
 */
package io.eldadex.app.views.presenters;

import android.content.Intent;

import io.eldadex.app.FutureApplication;
import io.eldadex.app.models.ShareResponse;
import io.eldadex.app.models.UsersManager;
import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.app.notifications.FirebaseService;
import io.eldadex.app.utils.AuthTokenProvider;
import io.eldadex.app.utils.BiometricsManager;
import io.eldadex.app.utils.SSOManager;
import io.eldadex.app.utils.Utils;
import io.eldadex.app.views.activities.HomeActivity;
import io.eldadex.app.views.interfaces.ProfileView;
import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.networking.job.SyncMessagesJob;
import io.eldadex.flowsdk.networking.responses.SuccessResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProfilePresenter extends BasePresenter {

    /**
     * Set while a logout runs, until the app restarts: the 401s of its own requests end in a forced
     * logout, which must not start another one (each would restart the app again).
     */
    private static volatile boolean loggingOut;

    public ProfilePresenter(ProfileView view) {
        super(view);
    }

    private void logout(){
        checkCompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().logout()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(), this::handleError));

    }

    private void handleResponse(){
        // The view may already be unbound when the server answers; the local cleanup below still
        // runs.
        if(view != null) {
            ((ProfileView) view).onLogout();
        }
        BiometricsManager.Companion.getInstance().setCodeCreationComplete(false, FutureApplication.getInstance().getApplicationContext());
        // logout SSO if needed
        if (Utils.Companion.hasSSOLogin(FutureApplication.getInstance().getApplicationContext())) {
            // On this branch the work goes to the SSO logout; clearing the users and restartApp
            // run only for non-SSO logins.
            SSOManager.Companion.getInstance().startLogoutSSO(FutureApplication.getInstance().getApplicationContext());
        } else {
            UsersManager.Companion.setAppUser(null);
            UsersManagement.setLoginUser(null);

            restartApp();
        }
    }
    /**
     * A failed server logout still ends the local session like a non-SSO success, but without
     * telling the view and without the SSO check.
     */
    private void handleError(final Throwable e){

        BiometricsManager.Companion.getInstance().setCodeCreationComplete(false, FutureApplication.getInstance().getApplicationContext());
        UsersManager.Companion.setAppUser(null);
        UsersManagement.setLoginUser(null);

        restartApp();
    }

    /**
     * Clears loggingOut first so a later logout can start, then drops the auth token and
     * relaunches HomeActivity. NEW_TASK is needed to start an activity from the application
     * context, and CLEAR_TASK removes the existing task so no old screen stays on the back stack.
     */
    public void restartApp() {
        loggingOut = false;
        AuthTokenProvider.logout();
        FutureApplication instance = FutureApplication.getInstance();
        Intent i = new Intent(instance.getBaseContext(), HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.getApplicationContext().startActivity(i);
    }


    /**
     * Returns false without doing anything while SyncMessagesJob is syncing or a logout already
     * runs; true means logout has started.
     */
    public boolean deregisterNotificationsAndLogout(){

        // don't log out while messages are syncing
        if(SyncMessagesJob.isSyncing || loggingOut){
            return false;
        }

        // The flag is static, so it blocks a second logout from any ProfilePresenter instance
        // until restartApp clears it.
        loggingOut = true;
        deregisterPushToken();

        return true;

    }

    /**
     * deregister from push notifications
     */
    public void deregisterPushToken(){
        String token = "";
        try {
            // A null token leaves nothing to deregister, so logout runs at once; an exception from
            // getToken is dropped and deregistration still goes ahead.
            token = FirebaseService.Companion.getToken(FutureApplication.getInstance().getApplicationContext());
            if(token == null){
                logout();
                return;
            }
        }catch (Exception e){}

        // logout runs only when the SDK invokes this callback; the lambda returns null because the
        // callback type expects a return value.
        FutureSdk.Companion.deregisterPush(token, () -> {
            logout();
            return null;
        });

    }

    /**
     * Only deletes the account and reports the result; no logout or session clearing happens here.
     */
    public void deleteAccountAndLogout(String userId){
        checkCompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().deleteAccount(userId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((SuccessResponse response) -> ((ProfileView)view).onAccountDeleted(), (Throwable e)-> ((ProfileView)view).onErrorDeleteAccount(e)));
    }

    public void getShareUrl(){
        checkCompositeDisposable();
        compositeDisposable.add(RetrofitSingleton.Companion.getInstance().getApiService().getShareUrl()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((ShareResponse response) -> ((ProfileView)view).onGotShareUrl(response), (Throwable e)-> ((ProfileView)view).onErrorShareUrl(e)));
    }
}
