/*
 * Registers a push token with the backend through FutureSdk, but only when a user is signed in and
 * the token is not null; otherwise it returns without doing anything.
 */
package io.eldadex.app.notifications

import android.content.Context
import android.util.Log
import io.eldadex.app.utils.EntityUtils
import io.eldadex.flowsdk.FutureSdk

class NotificationUtils {

    companion object {
        fun sendTokenToServer(token: String?, context: Context) {
            if (EntityUtils.getMyUser() == null) return
            if (token == null) return

            // The completion only logs and gives no result back to the caller.
            FutureSdk.registerPush(token) {
                Log.i("Token", "Token sent to server")
            }
        }
    }
}
