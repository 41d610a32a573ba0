/*
 * Callbacks for ProfilePresenter's logout, account deletion and share URL requests, each with a
 * success and an error method.
 */
package io.eldadex.app.views.interfaces;

import io.eldadex.app.models.ShareResponse;

public interface ProfileView extends BaseView{

    void onLogout();
    void onLogoutError(Throwable e);

    void onAccountDeleted();
    void onErrorDeleteAccount(Throwable e);

    void onGotShareUrl(ShareResponse shareResponse);
    void onErrorShareUrl(Throwable e);

}
