/*
 * Shows a web home page inside the fragment and links it to native commands. The page address
 * comes from the logged-in user's config, or from a bundled string when that is blank. After the
 * auth cookie is set, the page loads with a token header. On each finished page from the home
 * origin, it injects a futureExe function plus token, user and sso globals. The "Future" bridge
 * runs messages only while the current page shares the home URL's scheme, host and port.
 */
package io.eldadex.app.views.fragments.home

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.eldadex.app.models.UsersManager
import io.eldadex.app.models.entities.User
import io.eldadex.app.utils.SSOManager
import io.eldadex.app.utils.Utils
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.MessageActions
import it.snai.wesnai.R

class HomeCustomFragment : Fragment() {
    /**
     * Only initialised when the resolved url is non-blank, which is also the only path that calls
     * loadUrl.
     */
    private lateinit var webView: WebView
    private var url: String? = null
    private var appUser: User? = null
    private var token: String? = null
    /**
     * Kept so the WebViewClient can switch the bridge on or off for each navigation.
     */
    private var jsInterface: AndroidJSInterface? = null

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE is set on resume and cleared on pause, so it covers the window only while
        // this fragment is resumed.
        if (Utils.preventHomeScreenshots(requireContext())) {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onPause() {
        super.onPause()
        if (Utils.preventHomeScreenshots(requireContext())) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_custom, container, false)

        appUser = UsersManager.appUser
        url = UsersManagement.getLoginUser().config?.homeUrl
        // Fall back to the bundled home page when the user config has none
        if (url.isNullOrBlank()) {
            url = getString(R.string.home_url)
        }

        // If the bundled fallback is also blank, no web view is set up and the fragment shows an
        // empty layout.
        url?.let {
            if (it.isNotBlank()) {
                webView = view.findViewById(R.id.custom_home_web_view)
                webView.settings.domStorageEnabled = true
                webView.settings.javaScriptEnabled = true

                val bridge = AndroidJSInterface(requireActivity())
                jsInterface = bridge
                webView.addJavascriptInterface(
                    bridge,
                    "Future"
                )

                // With SSO the token is fetched synchronously on the UI thread; otherwise appUser
                // must be non-null or this throws.
                token = when (Utils.hasSSOLogin(requireContext())) {
                    true -> SSOManager.getInstance().getTokenSync()
                    false -> appUser!!.token
                }

                // The page is loaded only in the callback, so the first request is made after the
                // cookie step finishes.
                FutureSdk.setAuthCookie(requireContext(), webView, {
                    loadUrl()
                })
            }
        }

        return view
    }

    private fun loadUrl() {
        url?.let {
            // The token header is sent only with this first request, not with later navigations.
            webView.loadUrl(
                it,
                mutableMapOf("token" to token.toString())
            )

            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    // Disabling the bridge at page start keeps a page from another origin from
                    // calling it before it finishes loading.
                    jsInterface?.enabled = isHomeOrigin(url)
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    val homeOrigin = isHomeOrigin(url)
                    jsInterface?.enabled = homeOrigin
                    if (!homeOrigin) {
                        return
                    }
                    // Serialised user JSON is placed directly as an object literal, so window.user
                    // is an object, not a string.
                    val user = Gson().toJson(appUser)
                    // Expose a bridge function that forwards page messages to the native interface
                    view.loadUrl(
                        """
                            javascript:(
                                function(){
                                    window.futureExe = function(params){
                                        Future.postMessage(JSON.stringify(params));
                                    }
                                }
                            )();
                            """
                    )
                    // sso becomes the string 'true', not a boolean, or stays undefined when there
                    // is no SSO login.
                    view.loadUrl(
                        """
                            javascript:(
                                function(){
                                    window.token = '$token';
                                    window.user = $user;
                                    window.sso = ${if (Utils.hasSSOLogin(requireContext())) "'true'" else "undefined"};
                                }
                            )();
                            """
                    )
                }
            }
        }
    }

    private fun isHomeOrigin(pageUrl: String?): Boolean {
        val home = Uri.parse(url ?: return false)
        val page = Uri.parse(pageUrl ?: return false)
        return home.scheme.equals(page.scheme, ignoreCase = true) &&
            home.host.equals(page.host, ignoreCase = true) &&
            home.port == page.port
    }

    class AndroidJSInterface(private val activity: Activity) {
        /**
         * Volatile because JavascriptInterface methods run on a WebView background thread while
         * enabled is written from UI-thread callbacks.
         */
        @Volatile
        var enabled: Boolean = true

        @JavascriptInterface
        fun postMessage(params: String?) {
            if (!enabled) {
                return
            }
            params?.let {
                // Null messages are ignored; valid ones run through CommandExecutor against the
                // hosting activity.
                val actions = Gson().fromJson(params, MessageActions::class.java)
                CommandExecutor.execute(null, actions, activity, null, "")
            }
        }
    }
}
