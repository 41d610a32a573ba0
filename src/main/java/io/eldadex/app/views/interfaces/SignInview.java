/*
 * Callbacks for SignInPresenter's phone PIN, email login, profile refresh and biometric PIN
 * requests; every failure except the profile refresh arrives through onGenericError with string
 * resource ids.
 */
package io.eldadex.app.views.interfaces;

import io.eldadex.app.models.entities.User;

public interface SignInview extends BaseView{
    void onPinRequested(boolean resend);
    void onUserActivated(User user, String token);
    void onGenericError(Throwable e, int titleId, Integer messageId);

    void onUserUpdatedFromServer(User user, boolean isSso);
    void onUserUpdatedFromServerError(Throwable e);

    void onBiometricPinCreated(String sessionToken);
}
