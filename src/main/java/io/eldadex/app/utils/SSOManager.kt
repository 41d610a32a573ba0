/*
 * Runs the OAuth2 sign-in. initRequest builds the authorize URL with a random state and the intent
 * that opens it. handleAuthorizationResponse checks the state that comes back, then stores the
 * token or exchanges the code for tokens. getTokenSync later hands out the access token,
 * refreshing it first when it is about to expire. Everything is kept in preferences under the
 * companion's keys, except the pending state, which lives in the single instance getInstance
 * returns.
 */
package io.eldadex.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import io.eldadex.app.FutureApplication
import io.eldadex.app.views.activities.SSOLogoutActivity
import io.eldadex.app.views.activities.SSOWebActivity
import it.snai.wesnai.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.UUID
import kotlin.concurrent.thread

/**
 * SSO sign-in with OAuth2 on the server at SSOBaseUrl, or at the test environment's URL. Its pages
 * run in SSOWebActivity; the tokens are kept in AppPreferences.
 */
class SSOManager private constructor() {

    /**
     * The state of the last request; a response carrying another one is refused.
     */
    private var pendingState: String? = null

    /**
     * A test URL stored by storeSSOTestSettings wins over the built-in SSOBaseUrl. A missing
     * trailing slash is added, so a bare base still joins with sso/authorize as
     * base/sso/authorize.
     */
    private fun baseUrl(c: Context): String {
        val url = AppPreferences(c).get(testBaseUrlKey).ifBlank { c.getString(R.string.SSOBaseUrl) }
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * A scheme no page uses, so SSOWebActivity catches the redirect before anything loads.
     */
    private fun redirectUri(c: Context): String = "${c.packageName}:/sso"

    /**
     * loginType is the OAuth2 response type: "token" returns the access token in the redirect,
     * any other type returns a code to exchange.
     */
    fun initRequest(activity: Activity, loginType: String): Intent {
        // A fresh random state for each request; storing it here means only the latest request's
        // response is accepted.
        val state = UUID.randomUUID().toString()
        pendingState = state
        val url = Uri.parse(baseUrl(activity) + "sso/authorize").buildUpon()
            .appendQueryParameter("client_id", activity.getString(R.string.SSOClientId))
            .appendQueryParameter("redirect_uri", redirectUri(activity))
            .appendQueryParameter("response_type", loginType)
            .appendQueryParameter("state", state)
            .build().toString()
        // The extras tell SSOWebActivity where to stop and which redirect parameter carries the
        // value: the token for the implicit flow, the code otherwise. state and responseType come
        // back with the result.
        return Intent(activity, SSOWebActivity::class.java)
            .putExtra("url", url)
            .putExtra("targetUrl", redirectUri(activity))
            .putExtra("targetPropertyName", if (loginType == "token") "access_token=" else "code=")
            .putExtra("responseType", loginType)
            .putExtra("state", state)
    }

    /**
     * The code is exchanged off the main thread; either callback then runs on the main thread.
     */
    fun handleAuthorizationResponse(activity: Activity, data: Intent, onSuccess: () -> Unit, onError: () -> Unit) {
        val value = data.getStringExtra("token")
        // A blank value, no pending request or another state fails before anything is stored.
        // Because the state is cleared next, a second response for the same request fails too.
        if (value.isNullOrBlank() || pendingState == null || data.getStringExtra("state") != pendingState) {
            onError()
            return
        }
        pendingState = null
        val context = activity.applicationContext
        thread {
            val ok = if (data.getStringExtra("responseType") == "token") {
                // The implicit token is wrapped in JSON so storeTokens can be reused; with no
                // expires_in or refresh_token, it is kept as never expiring and with no refresh
                // token.
                storeTokens(context, JSONObject().put("access_token", value))
                true
            } else {
                requestTokens(context, FormBody.Builder()
                    .add("grant_type", "authorization_code")
                    .add("code", value)
                    .add("redirect_uri", redirectUri(context))
                    .add("client_id", context.getString(R.string.SSOClientId))
                    .build())
            }
            activity.runOnUiThread { if (ok) onSuccess() else onError() }
        }
    }

    /**
     * Posts to the token endpoint and stores the answer. False on any failure.
     */
    private fun requestTokens(c: Context, form: FormBody): Boolean {
        return try {
            val request = Request.Builder().url(baseUrl(c) + "sso/token").post(form).build()
            // use closes the response on every path; because use is inline, the return inside it
            // leaves requestTokens with false.
            OkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                // A missing body or a reply without access_token throws, and the catch turns that
                // into false.
                storeTokens(c, JSONObject(response.body()!!.string()))
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A token without expires_in is kept as never expiring.
     */
    private fun storeTokens(c: Context, json: JSONObject) {
        // expires_in is in seconds: 3600 stores now plus 3,600,000 ms as the expiry.
        val expiresIn = json.optLong("expires_in", 0)
        // A blank refresh_token or a missing expiry becomes null, which removes the key, so
        // neither value from an earlier sign-in outlives a new one.
        AppPreferences(c).apply {
            set(accessTokenKey, json.getString("access_token"))
            set(refreshTokenKey, json.optString("refresh_token").ifBlank { null })
            set(expiresAtKey, if (expiresIn > 0) (System.currentTimeMillis() + expiresIn * 1000).toString() else null)
        }
    }

    /**
     * Blocks while an expired token is refreshed, on a worker thread so the main thread may call
     * it too. Null when not signed in by SSO; a failed refresh returns the old token, which the
     * server then refuses.
     */
    @Synchronized
    fun getTokenSync(): String? {
        // @Synchronized makes concurrent callers queue, so only one refresh runs and the callers
        // after it read the tokens it stored.
        val context = FutureApplication.getInstance()
        val preferences = AppPreferences(context)
        val expiresAt = preferences.get(expiresAtKey).toLongOrNull()
        val refreshToken = preferences.get(refreshTokenKey)
        // Refreshes a minute early, so an expiry 30 seconds away counts as expired. With no
        // refresh token or no stored expiry, the stored token is returned as it is.
        if (expiresAt != null && expiresAt < System.currentTimeMillis() + 60_000 && refreshToken.isNotBlank()) {
            // join waits for the worker, so the return below reads whatever the refresh stored.
            thread {
                requestTokens(context, FormBody.Builder()
                    .add("grant_type", "refresh_token")
                    .add("refresh_token", refreshToken)
                    .add("client_id", context.getString(R.string.SSOClientId))
                    .build())
            }.join()
        }
        return preferences.get(accessTokenKey).ifBlank { null }
    }

    /**
     * The end-session page in SSOWebActivity, or null when nobody is signed in by SSO. Its result
     * carries nothing to read.
     */
    fun logoutSSO(activity: Activity): Intent? {
        if (AppPreferences(activity).get(accessTokenKey).isBlank()) return null
        val url = Uri.parse(baseUrl(activity) + "sso/logout").buildUpon()
            .appendQueryParameter("post_logout_redirect_uri", redirectUri(activity))
            .build().toString()
        return Intent(activity, SSOWebActivity::class.java)
            .putExtra("url", url)
            .putExtra("targetUrl", redirectUri(activity))
            .putExtra("targetPropertyName", "state=")
            .putExtra("responseType", "logout")
    }

    /**
     * NEW_TASK lets the application context start it.
     */
    fun startLogoutSSO(context: Context) {
        context.startActivity(Intent(context, SSOLogoutActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun removeAuthorization(context: Context) {
        AppPreferences(context).apply {
            set(accessTokenKey, null)
            set(refreshTokenKey, null)
            set(expiresAtKey, null)
        }
    }

    /**
     * The test environment signs in on its own server: its URL, stored just before, becomes the
     * SSO server.
     */
    fun storeSSOTestSettings(context: Context) {
        // Copies the current test URL into the SSO key; a test URL stored afterwards takes effect
        // only after another call.
        AppPreferences(context).apply { set(testBaseUrlKey, getTestUrl()) }
    }

    fun deleteSSOTestSettings(context: Context) {
        AppPreferences(context).set(testBaseUrlKey, null)
    }

    companion object {
        private const val accessTokenKey = "SSO_ACCESS_TOKEN"
        private const val refreshTokenKey = "SSO_REFRESH_TOKEN"
        private const val expiresAtKey = "SSO_EXPIRES_AT"
        private const val testBaseUrlKey = "SSO_TEST_BASE_URL"

        @Volatile
        private var INSTANCE: SSOManager? = null

        /**
         * Double-checked: the volatile field is read without a lock, and the lock only guards the
         * first creation.
         */
        fun getInstance(): SSOManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: SSOManager().also { INSTANCE = it }
            }
    }
}
