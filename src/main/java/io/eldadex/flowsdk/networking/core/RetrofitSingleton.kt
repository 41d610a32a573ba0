/*
 * Owns the single OkHttp client that both the Retrofit ApiService and raw generic requests go
 * through, so the auth headers and the logout check apply to every call. The ApiService getter
 * compares ConstServer.serverUrl with the URL it last built on and rebuilds under a lock when they
 * differ. makeGenericRequest skips Retrofit and Gson and enqueues a plain OkHttp call with the
 * caller's headers. getInstance hands out one lazily created instance.
 */
package io.eldadex.flowsdk.networking.core

import com.google.gson.GsonBuilder

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.utils.ConstServer

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's one HTTP client. Every request carries the SDK's auth: the host's SSO token as a
 * Bearer header when it uses OAuth, else FutureSdk.apiKey in a "token" header. A 401 or 403 answer
 * is handed to the host through FutureSdkCallback.onLoggedOut (on OkHttp's thread), which ends the
 * session.
 */
class RetrofitSingleton private constructor() {

    /**
     * Each of connect, read and write may take up to 60 seconds; a longer stall fails through
     * onFailure or the Rx error path.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val callback = FutureSdk.futureSdkCallback
            val request = chain.request().newBuilder()
            // The callback is read on every request, so a host callback set after this client was
            // built still applies; with no callback the API key header is sent.
            if (callback != null && callback.usingOAuth()) {
                // header() replaces any Authorization value already on the request, so a caller's
                // same-named header is overwritten.
                request.header("Authorization", "Bearer " + callback.getSSOToken())
            } else {
                request.header("token", FutureSdk.apiKey)
            }
            val response = chain.proceed(request.build())
            // Checked after the answer arrives, and the response is still returned, so the caller
            // also sees the 401 or 403 as an ordinary error; onLoggedOut runs once per such
            // response.
            if (response.code() == 401 || response.code() == 403) callback?.onLoggedOut()
            response
        }
        .build()

    /**
     * Only fields marked Expose are read and written. Final fields are kept, because request
     * bodies are Kotlin vals.
     */
    private val gson = GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create()

    private var baseUrl: String? = null

    /**
     * Built on ConstServer.serverUrl, and built again when that URL has changed since.
     */
    var apiService: ApiService? = null
        get() {
            // Read once before locking so the comparison and the build use the same URL; after
            // serverUrl changes from one value to another, the next access builds a new service on
            // the new URL and later accesses reuse it.
            val url = ConstServer.serverUrl
            synchronized(this) {
                // field is the property's backing field; the null check covers the very first
                // access.
                if (field == null || url != baseUrl) {
                    field = Retrofit.Builder().baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService::class.java)
                    // Recorded only after the build returns, so a build that throws leaves the
                    // previous URL in place and the next access tries again.
                    baseUrl = url
                }
                return field
            }
        }
        private set

    /**
     * Sends body as a POST to url (a GET when body is null) with the extra headers, on OkHttp's
     * threads: the callbacks run there, and the response is closed once onResponse returns.
     */
    fun makeGenericRequest(
        url: String,
        body: RequestBody?,
        headers: HashMap<String, String>,
        onResponse: (Call, Response) -> Unit,
        onFailure: (Call, IOException) -> Unit
    ) {
        val request = Request.Builder().url(url)
        // Caller headers go on first; the interceptor then runs and overrides any entry with the
        // auth header's name.
        for ((name, value) in headers) request.header(name, value)
        // Without a body the builder keeps its default method, GET.
        if (body != null) request.post(body)
        client.newCall(request.build()).enqueue(object : Callback {
            // use closes the response after the callback, so the callback must read the body
            // before returning and must not keep the Response for later.
            override fun onResponse(call: Call, response: Response) = response.use { onResponse(call, it) }

            override fun onFailure(call: Call, e: IOException) = onFailure(call, e)
        })
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still build one client.
         */
        private val singleton: RetrofitSingleton by lazy { RetrofitSingleton() }

        fun getInstance(): RetrofitSingleton = singleton
    }
}
