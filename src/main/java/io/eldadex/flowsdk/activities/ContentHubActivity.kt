/*
 * Shows one piece of content in a Flutter screen hosted inside this native activity. onCreate
 * builds a fresh engine, passes it the content id, a token and a URL-encoded JSON config through
 * the initial route, and starts the Dart entrypoint. It then caches the engine, registers two
 * method channels and adds a fragment bound to the cached engine. Dart sends back two kinds of
 * call: commands go to CommandExecutor, and "pop" goes to the back dispatcher. onDestroy removes
 * the engine from the cache and destroys it.
 */
package io.eldadex.flowsdk.activities

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.databinding.ActivityContentHubBinding
import io.eldadex.flowsdk.models.entities.MessageActions
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utils.ConstServer
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ContentHubActivity : FragmentActivity() {
    private lateinit var binding: ActivityContentHubBinding

    private var flutterFragment: FlutterFragment? = null
    private lateinit var flutterEngine: FlutterEngine
    /**
     * Set only when the intent carries the content id, so it stays null otherwise and onDestroy
     * then skips the cache removal.
     */
    private var flutterEngineId: String? = null

    /**
     * withCachedEngine looks the engine up by id, so this must run only after the engine is put in
     * FlutterEngineCache; the fragment is added into the root view's own id.
     */
    private fun initFragment(engineId: String, root: View) {
        val fragmentManager = supportFragmentManager
        flutterFragment = FlutterFragment.withCachedEngine(engineId).build<FlutterFragment>()
        fragmentManager.beginTransaction().add(root.getId(), flutterFragment!!, TAG_FLUTTER_FRAGMENT).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No saved fragment is restored: its engine went with the destroyed activity, and a new
        // engine and fragment are made below.
        super.onCreate(null)
        enableEdgeToEdge()
        binding = ActivityContentHubBinding.inflate(layoutInflater)
        val root = binding.getRoot()
        setContentView(root)
        // Made even when the content extra is missing, so onDestroy can always destroy it.
        flutterEngine = FlutterEngine(this)

        if (intent.hasExtra(Consts.CONTENT_HUB_PARAMETER_NAME)) {
            val contentId: String = getIntent().getStringExtra(Consts.CONTENT_HUB_PARAMETER_NAME)!!
            // SSO holds only when a callback is registered and reports OAuth; the token is then
            // the callback's SSO token, otherwise the stored API key.
            val isSso = FutureSdk.futureSdkCallback != null && FutureSdk.futureSdkCallback!!.usingOAuth()
            val token: String? =
                if (isSso) FutureSdk.futureSdkCallback!!.getSSOToken() else FutureSdk.apiKey

            val timeStamp = System.currentTimeMillis()

            val apiBaseUrl = ConstServer.serverUrl
            val apiFileBaseUrl = ConstServer.mediaUrl

            val config = mapOf(
                "apiBaseUrl" to apiBaseUrl,
                "apiFileBaseUrl" to apiFileBaseUrl,
                "isSSO" to isSso
            )

            val gson = Gson()
            // The JSON is percent-encoded so it can sit inside the route's query, e.g.
            // {"isSSO":true} becomes %7B%22isSSO%22%3Atrue%7D.
            val encodedConfig =
                URLEncoder.encode(gson.toJson(config), StandardCharsets.UTF_8.toString())

            // Theme name handed to the Dart entrypoint as its argument
            val applicationName =
                getBaseContext().getString(R.string.content_hub_theme)
            // The initial route is read when Dart starts, so it is set before
            // executeDartEntrypoint.
            flutterEngine.getNavigationChannel()
                .setInitialRoute("/dynamic?id=" + contentId + "&token=" + token + "&config=" + encodedConfig)
            val loader = FlutterInjector.instance().flutterLoader()
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint(
                    loader.findAppBundlePath(),
                    "nativeEntryPoint"
                ), arrayListOf(applicationName)
            )
            // Cache the engine under a unique id so the fragment can attach to it
            val flutterEngineId = "flutter_engine_" + contentId + "_" + timeStamp
            this.flutterEngineId = flutterEngineId
            FlutterEngineCache.getInstance().put(flutterEngineId, flutterEngine)

            // Only "executeCommand" is acted on; a missing title becomes an empty string, and the
            // result is never answered.
            MethodChannel(flutterEngine.dartExecutor, "com.future.app/commandExecutor")
                .setMethodCallHandler { call: MethodCall, result: MethodChannel.Result? ->
                    if (call.method == "executeCommand") {
                        val type = call.argument<String?>("type")
                        val value = call.argument<String?>("value")
                        var title: String? = call.argument("title")
                        if (title == null) title = ""
                        val action = MessageActions()
                        action.type = type
                        action.value = value
                        CommandExecutor.execute(root, action, this, null, title, null)
                    }
                }
            MethodChannel(flutterEngine.dartExecutor, "com.future.app/native")
                .setMethodCallHandler { call: MethodCall, result: MethodChannel.Result? ->
                    if (call.method == "pop") {
                        // Goes through the dispatcher, so "pop" from Dart gets the same handling
                        // as the system back action.
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            // Last step, after the engine is cached and both channels are registered.
            initFragment(flutterEngineId, root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine is this activity's alone: it leaves the cache and is destroyed with it.
        flutterEngineId?.let { FlutterEngineCache.getInstance().remove(it) }
        // lateinit is always set here because onCreate creates the engine before any branch.
        flutterEngine.destroy()
    }

    companion object {
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }
}
