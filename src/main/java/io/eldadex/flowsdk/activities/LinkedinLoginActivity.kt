/*
 * Runs the authorization-code exchange in two steps. onCreate loads the authorization URL in a
 * WebView, and its client intercepts the redirect, checks the returned state against the one sent
 * and passes the code to requestToken. requestToken posts the code to the token endpoint on a
 * background thread. Both steps use the baseUrl, redirectUri and client credentials read in
 * onCreate, plus the state generated with the activity. Every path ends in finish, and only a
 * parsed access token sets RESULT_OK.
 */
package io.eldadex.flowsdk.activities

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.utils.linkedinhelper.LinkedinPrefUtils

import java.io.IOException
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * LinkedIn sign-in (OAuth 2 authorization code) with the extras "linkedin_client_id" and
 * "linkedin_client_secret". The web view shows LinkedIn's authorization page under
 * R.string.linkedin_base_url, or under the URL a setting stores as "linkedin_base_url" in
 * LinkedinPrefUtils (a test server's, for instance); the redirect to R.string.linkedin_redirect_uri brings the code,
 * which is exchanged for the access token. The token is stored with LinkedinPrefUtils and the
 * result is RESULT_OK; a refusal, an error or back gives RESULT_CANCELED.
 */
class LinkedinLoginActivity : AppCompatActivity() {

    /**
     * Generated once per activity instance, sent with the authorization request and compared with
     * the state on the redirect.
     */
    private val state = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linkedin_login)
        val clientId = intent.getStringExtra("linkedin_client_id") ?: ""
        val clientSecret = intent.getStringExtra("linkedin_client_secret") ?: ""
        // baseUrl is joined directly to "authorization" and "accessToken", so it must end with a
        // slash.
        val baseUrl = LinkedinPrefUtils.getString(this, "linkedin_base_url", getString(R.string.linkedin_base_url))
        val redirectUri = getString(R.string.linkedin_redirect_uri)

        val webView = findViewById<WebView>(R.id.linkedin_web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                // Any other URL loads in the web view as usual.
                if (!url.toString().startsWith(redirectUri)) return false
                val code = url.getQueryParameter("code")
                // A missing code, as on a refused consent, or a state that differs from the one
                // sent ends the activity without setting a result, which leaves RESULT_CANCELED.
                if (code == null || url.getQueryParameter("state") != state) {
                    finish()
                } else {
                    requestToken(baseUrl, code, redirectUri, clientId, clientSecret)
                }
                // Returning true keeps the web view from loading the redirect URI itself.
                return true
            }
        }
        // Uri.Builder encodes every parameter, including the space in SCOPE.
        webView.loadUrl(Uri.parse(baseUrl + "authorization").buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("state", state)
            .appendQueryParameter("scope", SCOPE)
            .build().toString())
    }

    private fun requestToken(baseUrl: String, code: String, redirectUri: String, clientId: String, clientSecret: String) {
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("redirect_uri", redirectUri)
            .add("client_id", clientId)
            .add("client_secret", clientSecret)
            .build()
        // enqueue runs the call and its callbacks off the main thread, which is why the results go
        // through runOnUiThread.
        OkHttpClient().newCall(Request.Builder().url(baseUrl + "accessToken").post(body).build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val token = try {
                    // use closes the response. A non-2xx status gives null, and a missing body, a
                    // missing field or unparsable JSON throws and is caught as null.
                    response.use { if (it.isSuccessful) JSONObject(it.body()!!.string()).getString("access_token") else null }
                } catch (e: Exception) {
                    null
                }
                // Finishes in every case; the result is set only when a token was read.
                runOnUiThread {
                    if (token != null) {
                        LinkedinPrefUtils.putToken(this@LinkedinLoginActivity, token)
                        setResult(RESULT_OK)
                    }
                    finish()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread { finish() }
            }
        })
    }

    companion object {
        /**
         * Space-separated scope list sent with the authorization request.
         */
        private const val SCOPE = "r_liteprofile r_emailaddress"
    }
}
