/*
 * Clears sign-in state held in three places in one call: the sign-in session manager, the network
 * singleton and the SDK.
 */
package io.eldadex.app.utils;

import io.eldadex.app.networking.RetrofitSingleton;
import io.eldadex.flowsdk.FutureSdk;

/**
 * Holds no token itself: it drops the copies the app keeps in memory after sign-in.
 */
public class AuthTokenProvider {

    /**
     * Clears the session token that API requests send first, the user cached for their headers
     * and the SDK's session (its key, login user and stored data), so no request after a logout
     * carries the old credentials and a later 401 finds nobody to log out. The sign-in flow
     * starts over.
     */
    public static void logout() {
        // Nulling the token is a step separate from reset, so the token is cleared whatever reset
        // itself covers.
        SigninSessionManager.Companion.getInstance().setSessionToken(null);
        SigninSessionManager.Companion.getInstance().reset();
        RetrofitSingleton.Companion.getInstance().resetTokenUser();
        FutureSdk.Companion.logout();
    }
}
