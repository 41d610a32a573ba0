package io.eldadex.app.utils;

import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.flowsdk.FutureSdk;

/**
 * Holds no token itself: it drops the copies the app keeps in memory after sign-in.
 */
public class AuthTokenProvider {

    /**
     * Clears the session token that API requests send first, the user cached for their headers
     * and the SDK's session (its key, its login user and the user's data it keeps), so no request
     * after a logout carries the old credentials and no signed-out user comes back from the cache.
     */
    public static void logout() {
        SigninSessionManager.Companion.getInstance().setSessionToken(null);
        RetrofitSingleton.Companion.getInstance().resetTokenUser();
        FutureSdk.Companion.logout();
    }
}
