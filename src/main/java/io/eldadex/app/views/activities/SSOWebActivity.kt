/*
 * Loads an authorization page in a WebView and watches its navigation for a redirect to the
 * caller's callback address. When that redirect happens, it returns the token found in the address
 * as the activity result. The caller must pass url, targetUrl, targetPropertyName and responseType
 * extras, or the screen closes at once. The WebViewClient shows a progress dialog while each page
 * loads. On the callback it hands back token, responseType and any state extra with RESULT_OK.
 */
package io.eldadex.app.views.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.enableEdgeToEdge
import androidx.core.view.insets.ProtectionLayout

import app.eldadex.io.future.databinding.ActivitySsowebBinding

import io.eldadex.flowsdk.widgets.CustomProgressDialog

class SSOWebActivity : BaseActivity<ActivitySsowebBinding>() {

    private lateinit var progress: CustomProgressDialog

    /**
     * Filled from the intent extras in onCreate, then read by the WebViewClient when it intercepts
     * a URL.
     */
    private lateinit var targetPropertyName: String
    private lateinit var responseType: String
    private lateinit var targetUrl: String

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    override fun getViewBinding(inflater: LayoutInflater): ActivitySsowebBinding =
        ActivitySsowebBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        progress = CustomProgressDialog(this, false)

        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // All four extras are required. state is optional and is only passed back when present.
        if(intent.hasExtra("targetUrl") && intent.hasExtra("url")
            && intent.hasExtra("targetPropertyName")
            && intent.hasExtra("responseType")) {
            //nothing to do
        } else {
            // Closes without calling setResult, so the caller receives RESULT_CANCELED. The return
            // stops the !! reads below from running on missing extras.
            finish()
            return
        }

        targetPropertyName = intent.getStringExtra("targetPropertyName")!!
        responseType = intent.getStringExtra("responseType")!!
        targetUrl = intent.getStringExtra("targetUrl")!!

        //load authorization url by WebView
        binding.webView.loadUrl(intent.getStringExtra("url")!!)

        configureWebView()
    }

    private fun configureWebView() {
        val webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progress.dismiss()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(url != null) {
                    // This is a prefix match, so any URL that begins with targetUrl counts as the
                    // callback, including one with a query appended.
                    if (url.startsWith(targetUrl)) {
                        // With targetPropertyName "code=" and the URL "…/cb?code=abc&state=x", the
                        // token is "abc". The name must include its separator. If the name is
                        // absent (an error redirect), the token is empty.
                        val token = url.substringAfter(targetPropertyName, "").substringBefore("&")
                        val result = Intent()
                        result.putExtra("token", token)
                        result.putExtra("responseType", responseType)
                        // Echoes the caller's state back unchanged.
                        if(intent.hasExtra("state")) {
                            result.putExtra("state", intent.getStringExtra("state"))
                        }
                        // Sets the result before finish so the caller receives it.
                        setResult(Activity.RESULT_OK, result)
                        finish()

                        // Closes the dialog here, because the cancelled load will not reach
                        // onPageFinished.
                        progress.dismiss()

                        // Returning true stops the WebView from loading the callback URL itself.
                        return true
                    }
                }

                // Every URL that is not the callback loads normally inside the WebView.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        binding.webView.webViewClient = webViewClient
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
    }
}
