/*
 * Shows a web page named by the "url" extra, logged in through an auth cookie and a "token"
 * request header. After each page loads, scripts are injected so that the page can call
 * window.futureExe(params). That call reaches the "Future" bridge, which parses the params as
 * MessageActions, closes the activity and runs them through CommandExecutor. Only pages on the
 * same host as the given url receive the bridge, the token and the user object, and pageOnHost
 * gates the bridge for other pages. A page's file input opens a camera-or-gallery sheet, and every
 * path ends by calling the stored file chooser callback once, with a uri or with null.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.insets.ProtectionLayout

import com.cocosw.bottomsheet.BottomSheet
import com.google.gson.Gson

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.databinding.ActivityWebViewBinding
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.MessageActions
import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.utils.Utils
import io.eldadex.flowsdk.widgets.CustomProgressDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebViewActivity : BaseSdkActivity<ActivityWebViewBinding>() {

    /**
     * Logged-in user; it is serialized with Gson into window.user.
     */
    private var user: User? = null
    /**
     * Session token: the SSO token when the SDK callback uses OAuth, otherwise the user's own
     * token.
     */
    private var token: String? = null
    private var url: String? = null
    private lateinit var progress: CustomProgressDialog
    val chooserRequestCode = 100
    /**
     * Held from onShowFileChooser until the gallery, camera, permission or sheet dismissal answers
     * the page.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * MediaStore entry the camera writes into; cleared after every capture result.
     */
    private var tempImageUri: Uri? = null
    // Whether the page on screen is on the host of the given url; only such a page may use the bridge
    @Volatile private var pageOnHost = true
    /**
     * The gallery gives one uri or null on cancel, and each case is passed to the page.
     */
    val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri != null) {
            fileChooserCallback?.onReceiveValue(arrayOf(uri))
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    /**
     * The camera writes to tempImageUri, so on success that uri is the answer; a failed or
     * cancelled capture answers null.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            tempImageUri
                ?.let { fileChooserCallback?.onReceiveValue(arrayOf(it)) }
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
        tempImageUri = null
    }

    /**
     * A granted permission goes straight to capture; a denial answers the page with no files.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            proceedWithCamera()
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    override fun getListProtection(): ProtectionLayout {
        return binding.listProtection
    }

    override fun getViewBinding(inflater: LayoutInflater): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any client can show or dismiss it.
        progress = CustomProgressDialog(this, false)
        user = UsersManagement.getLoginUser()
        Utils.setActionBar(this, baseContext)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Requires FutureSdk.futureSdkCallback to be set, and a logged-in user when OAuth is off;
        // otherwise the !! throws.
        token = if(FutureSdk.futureSdkCallback!!.usingOAuth()) FutureSdk.futureSdkCallback!!.getSSOToken() else user!!.token

        Utils.setActionBar(this, baseContext)

        // Without a url the activity finishes, and loadUrl skips loading when url is null.
        url = intent.getStringExtra("url")
        if (url == null) {
            finish()
        }

        // Serves only until loadUrl installs its own client. It shows the progress dialog while a
        // page loads and defines futureExe on every page.
        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // window.futureExe turns the given object into JSON text and passes it to the
                // Future bridge's postMessage.
                view?.loadUrl("""
                            javascript:(
                                function(){
                                    window.futureExe = function(params){
                                        Future.postMessage(JSON.stringify(params));
                                    } 
                                }
                            )();
                            """)
                progress.dismiss()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.show()
            }
        }
        // JavaScript is needed for the injected scripts and the bridge; DOM storage is for pages
        // that use localStorage.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.domStorageEnabled = true
        // AndroidJSInterface is reachable from page scripts as window.Future.
        binding.webView.addJavascriptInterface(AndroidJSInterface(this), "Future")

        // Nothing loads until the auth cookie is set; the callback then calls loadUrl.
        FutureSdk.setAuthCookie(this, binding.webView) { loadUrl() }
    }

    private fun loadUrl() {
        if (url != null) {
            // The "token" header goes with this first request; a null token is sent as the text
            // "null".
            binding.webView.loadUrl(url!!, mutableMapOf(Pair("token", token.toString())))
            // From here on this client decides for each page whether it is on the url's host and
            // may use the bridge.
            binding.webView.webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Set as soon as loading starts, so a page leaving the host is refused before
                    // it finishes.
                    pageOnHost = onHost(url)
                }

                // Exposes the bridge, the session token and the logged-in user to a page on the given url's host
                override fun onPageFinished(view: WebView, url: String) {
                    pageOnHost = onHost(url)
                    // A page on another host gets neither futureExe nor the token and user.
                    if (!pageOnHost) return
                    // A null user serializes to the text null, so window.user becomes null in the
                    // page.
                    val userJson = Gson().toJson(user)
                    view.loadUrl("""
                            javascript:(
                                function(){
                                    window.futureExe = function(params){
                                        Future.postMessage(JSON.stringify(params));
                                    }
                                }
                            )();
                            """)
                    // The token goes in as a quoted string and the user as a JSON object literal.
                    // sso is the string 'true' under OAuth and undefined otherwise.
                    view.loadUrl("""
                            javascript:(
                                function(){
                                    window.token = '$token';
                                    window.user = $userJson;
                                    window.sso = ${if(FutureSdk.futureSdkCallback!!.usingOAuth()) "'true'" else "undefined"};
                                }
                            )();
                            """)
                }

                // PDF and mail links are handed over to external apps
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The whole url string is tested, so "a.pdf" matches but "a.pdf?x=1" does not.
                    // Returning true keeps the WebView from loading the link itself.
                    return if (request != null && (request.url.toString().endsWith(".pdf") || request.url.toString().startsWith("mailto:"))) {
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        try {
                            view?.context?.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // With no app to open it, the link is only logged and the page stays
                            // where it is.
                            e.printStackTrace()
                        }
                        true
                    }else{
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }

            binding.webView.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Returning true commits the activity to call this callback later; each path
                    // in the sheet does so once.
                    fileChooserCallback = filePathCallback
                    openCameraGallerySheet()
                    return true
                }
            }
        }
    }

    // Whether a page's url is on the host of the given url
    private fun onHost(pageUrl: String?) = Uri.parse(pageUrl).host == Uri.parse(url).host

    private fun openCameraGallerySheet() {
        // Stays false until an item is picked, so the dismiss listener answers null only when the
        // sheet closed without a choice.
        var chosen = false
        with(BottomSheet.Builder(this)) {
            // The item ids 0 and 1 select the branches in the listener below.
            sheet(0, getString(R.string.fromCamera))
            sheet(1, getString(R.string.fromGallery))
            // A sheet closed without a choice answers the page with no files
            setOnDismissListener { if (!chosen) fileChooserCallback?.onReceiveValue(null) }
            listener { _, which ->
                chosen = true
                when (which) {
                    0 -> openPhotoCamera()
                    // ImageOnly limits the system picker to images.
                    1 -> pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            }
        }.show()
    }

    private fun openPhotoCamera() {
        // With the permission already granted, capture starts at once. Otherwise a rationale
        // dialog comes first when the system asks for one, and then the permission request.
        if (checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            proceedWithCamera()
        } else {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.camera_permission_title)
                    .setMessage(R.string.camera_permission_message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        fileChooserCallback?.onReceiveValue(null)
                    }
                    .show()
            } else {
                requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
            }
        }
    }

    private fun proceedWithCamera() {
        // The display name is "JPEG_", then the current local time in yyyyMMdd_HHmmss form, then
        // "_".
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }

        // Creates an empty image entry for the camera to fill; if the insert gives null, the page
        // is answered with no files.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        tempImageUri = uri
        if (uri != null) {
            takePicture.launch(uri)
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST = 1001
    }

    /**
     * Bridge object exposed to page scripts as "Future"; its one method receives what
     * window.futureExe sends.
     */
    class AndroidJSInterface(private val activity: Activity) {

        @JavascriptInterface
        fun postMessage(params: String?) {
            // The cast requires the owning activity to be a WebViewActivity. pageOnHost is
            // volatile because WebView calls @JavascriptInterface methods on a background thread,
            // not the UI thread. A null params or a page off the host is ignored.
            if (params != null && (activity as WebViewActivity).pageOnHost) {
                val actions = Gson().fromJson(params, MessageActions::class.java)
                // The activity closes first, and the parsed actions then run with it passed as the
                // context.
                activity.finish()
                CommandExecutor.execute(null,
                    actions,
                    activity,
                    null,
                    ""
                )
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up button behaves like back and closes the page.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
