/*
 * Keeps the signed-in user, its token and a PIN code in app preferences, reading and writing them
 * there on each access. Assigning appUser also updates the stored token: a non-blank token
 * replaces it, and a null user clears it. The PIN is encrypted with Encrypter, Base64-encoded and
 * saved under one key, and reading reverses those steps. forceLogout acts only when
 * UsersManagement reports a logged-in user.
 */
package io.eldadex.app.models

import android.content.Context
import android.util.Base64
import android.util.Log
import io.eldadex.app.FutureApplication
import io.eldadex.app.models.entities.User
import io.eldadex.app.utils.AppPreferences
import io.eldadex.app.utils.Encrypter
import io.eldadex.app.utils.SigninSessionManager
import io.eldadex.app.views.presenters.ProfilePresenter
import io.eldadex.flowsdk.models.UsersManagement

class UsersManager {

    companion object {
        private const val userPinCodeKey: String = "USER_PIN_CODE"

        var appUser: User? get() {
            return FutureApplication.getAppPreferences().getUser()
        }

        set(user) {
            // A user whose token is null or blank leaves the previously stored token as it was.
            if(user == null) {
                setAppUserToken(null)
            } else {
                if(user.token != null && !user.token!!.isBlank()) {
                    setAppUserToken(user.token)
                    Log.i("Biometrics", "Set app TOKEN")
                }
            }
            Log.i("Biometrics", "Set app user $user")
            FutureApplication.getAppPreferences().setUser(user)
        }

        fun setAppUserToken(token: String?) {
            FutureApplication.getAppPreferences().setUserToken(token)
        }

        fun getAppUserToken(): String? {
            return FutureApplication.getAppPreferences().getUserToken()
        }

        fun getSetting(key: String): String {
            // Yields an empty string both when no user is stored and when the key is missing.
            return appUser?.getSetting(key) ?: ""
        }

        fun getUserPinCode(context: Context): String {
            val pinCodeB64String = AppPreferences(context).get(userPinCodeKey)
            // Undoes setUserPinCode: Base64 back to encrypted bytes, then decrypt. Both directions
            // convert between text and bytes as UTF-8.
            val pinDecoded = Base64.decode(pinCodeB64String, Base64.DEFAULT)
            return String(Encrypter().decrypt(pinDecoded))
        }

        fun setUserPinCode(context: Context, pin: String) {
            val encoded = Encrypter().encrypt(pin.toByteArray())
            val b64EncodedString = Base64.encodeToString(encoded, Base64.DEFAULT)
            AppPreferences(context).set(userPinCodeKey, b64EncodedString)
        }

        fun forceLogout() {
            if(UsersManagement.getLoginUser() != null) {
                // Session state is reset before a ProfilePresenter built with null deregisters
                // notifications and logs out.
                SigninSessionManager.getInstance().reset()
                val profilePresenter = ProfilePresenter(null)
                profilePresenter.deregisterNotificationsAndLogout()
            }
        }
    }
}
