/*
 * Keeps one process-wide holder of the Retrofit ApiService and its OkHttp client, and attaches a
 * language header and auth headers to outgoing requests. Each read of apiService builds a new
 * client and service, whose interceptor decides per request between a bearer token from the SSO
 * manager and a token plus user_id pair from the sign-in session or stored user. A 401 or 403
 * reply triggers a forced logout but is still handed back to the caller. The user id stays cached
 * in tokenUser and userId until resetTokenUser clears them.
 */
package io.eldadex.app.networking

import com.google.gson.GsonBuilder

import io.eldadex.app.FutureApplication
import io.eldadex.app.models.UsersManager
import io.eldadex.app.models.entities.User
import io.eldadex.app.utils.SSOManager
import io.eldadex.app.utils.SigninSessionManager
import io.eldadex.app.utils.Utils
import io.eldadex.flowsdk.utils.ConstServer

import java.lang.reflect.Modifier
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitSingleton private constructor() {
    /**
     * Rewritten on every token-auth request, so it always reflects the latest session or stored
     * token.
     */
    private var token: String? = null
    /**
     * While this is non-null, userId is not reloaded from preferences.
     */
    private var tokenUser: User? = null
    private var userId: String? = null
    private var client: OkHttpClient? = null

    // Rebuilds the client on every access so headers follow the current login state
    var apiService: ApiService? = null
        get() {
            generateEndpointClients()
            return field
        }
        private set

    private fun generateEndpointClients() {

        // Connect, read and write each allow up to 60 seconds.
        client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->

                val language = Locale.getDefault().language
                // The SSO check runs inside the interceptor, so it is decided at request time
                // rather than when the client is built.
                val applicationContext = FutureApplication.getInstance().applicationContext
                if (Utils.hasSSOLogin(applicationContext)) {
                    return@addInterceptor sendSSORequest(chain, language)
                } else {
                    return@addInterceptor sendTokenAuthRequest(chain, language)
                }
            }
            .build()

        // Gson skips final, transient and static fields, so Kotlin val properties, whose backing
        // fields are final, are neither written nor read; setLenient accepts loosely formed JSON.
        apiService = Retrofit.Builder().baseUrl(ConstServer.serverUrl)
            .client(client!!)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .excludeFieldsWithModifiers(
                            Modifier.FINAL,
                            Modifier.TRANSIENT,
                            Modifier.STATIC
                        )
                        .create()
                )
            ).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            .create(ApiService::class.java)
    }

    /**
     * The next token-auth request will then reload the user and userId from preferences.
     */
    fun resetTokenUser() {
        this.tokenUser = null
    }

    private fun sendRequest(
        chain: Interceptor.Chain,
        locale: String,
        token: String?,
        userId: String?,
        isSSO: Boolean
    ): Response {
        // Every request gets the ln header; isSSO then selects a Bearer Authorization header or
        // the user_id and token pair.
        val request = chain.request().newBuilder()
            ?.addHeader("ln", locale)
            ?.run {
                if (isSSO) {
                    addHeader("Authorization", "Bearer $token")
                } else {
                    addHeader("user_id", userId)
                        .addHeader("token", token)
                }
            }
            ?.build()
        return chain.proceed(request)
    }

    private fun sendSSORequest(chain: Interceptor.Chain, locale: String): Response {
        var token: String? = null
        // runBlocking holds the OkHttp thread until the token arrives; on an exception the user is
        // logged out and the request is still sent with a null token.
        runBlocking {
            token = try {
                SSOManager.getInstance().getTokenSync()
            } catch (e: Exception) {
                UsersManager.forceLogout()
                null
            }
        }
        val response = sendRequest(chain, locale, token, null, true)

        // Both branches return the same response; the only difference is the logout side effect.
        return if (response.code() == 401 || response.code() == 403) {
            UsersManager.forceLogout()
            response
        } else response
    }

    private fun sendTokenAuthRequest(chain: Interceptor.Chain, locale: String): Response {

        // Prefers the session token, then the app user token, then an empty string, so the token
        // header always receives a string.
        token = SigninSessionManager.getInstance().sessionToken
        if (token == null) {
            token = UsersManager.getAppUserToken()
            if (token == null) token = ""
        }

        if (tokenUser == null) {
            tokenUser = FutureApplication.getAppPreferences().user
            // With no stored user, userId becomes an empty string and tokenUser stays null, so the
            // lookup is repeated on the next request.
            userId = if (tokenUser != null) tokenUser?.serverDbId!! else ""
        }
        val response = sendRequest(chain, locale, token, userId, false)
        if (response.code() == 401 || response.code() == 403) {
            // Just Logout the user..
            UsersManager.forceLogout()
            return response
        } else {
            return response
        }

    }

    companion object {
        /**
         * lazy in its default synchronized mode creates the instance only once, even on concurrent
         * first access.
         */
        val instance: RetrofitSingleton by lazy { Holder.singleton }
    }

    private object Holder {
        val singleton = RetrofitSingleton()
    }

}
