/*
 * Gathers app-wide helpers used across screens. Most of them are feature flags read from boolean
 * resources, and the test environment from TestEnvManager can additionally turn on SSO or email
 * login. setApiCode resolves the server base URL and pushes it into both FutureSdk and
 * ConstServer. There is also a cached dp-to-pixel conversion, plus alert dialogs that are built on
 * the caller's thread and shown on the activity's UI thread.
 */
package io.eldadex.app.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import io.eldadex.app.views.activities.HomeActivity
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.utils.ConstServer
import it.snai.wesnai.R

class Utils {
    companion object {
        /**
         * Entries are keyed only by the dp value, so later calls reuse pixels computed from the
         * display metrics of whichever context first asked for that value.
         */
        private val dipCache = HashMap<Float, Float>()

        /**
         * The test method and the ssoLogin resource are OR-ed, so a true resource keeps SSO on
         * even when the test environment selects EMAIL.
         */
        fun hasSSOLogin(c: Context): Boolean {
            return TestEnvManager.getInstance().getTestLoginMethod(c) == TestEnvManager.Companion.LoginMethod.SSO
                    || c.resources.getBoolean(R.bool.ssoLogin)
        }
        fun getSSOLoginType(c: Context): String{
            return c.resources.getString(R.string.SSOLoginType)
        }
        /**
         * Like hasSSOLogin, either a test-environment EMAIL method or the emailLogin resource
         * enables it. Both login types can therefore be on at once.
         */
        fun hasEmailLogin(c: Context): Boolean {
            return TestEnvManager.getInstance().getTestLoginMethod(c) == TestEnvManager.Companion.LoginMethod.EMAIL
                    || c.resources.getBoolean(R.bool.emailLogin)
        }
        fun hasActivateInviteInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.activateInviteInProfile)
        }
        fun hasActivatePaymentsInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.activatePaymentsInProfile)
        }
        fun hasShareInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.shareInProfile)
        }
        fun hasArchiveTabInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.archiveTabInProfile)
        }
        fun showContactUsInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.contactUsInProfile)
        }
        fun showPrivacyInProfile(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.privacyInProfile)
        }
        fun hasProfileInHeader(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.profileInHeader)
        }
        fun hasImageInHeader(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.imageInHeader)
        }
        fun hasNavigationChatIconBicolor(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.navigationChatIconBicolor)
        }
        /**
         * A non-blank homeUrl in the logged-in user's config wins. A null user, config or URL, or
         * a blank one, falls through to checking that the home_url resource is non-empty.
         */
        fun hasCustomHome(c: Context): Boolean {
            val loginUser = UsersManagement.getLoginUser()
            loginUser?.config?.let { config ->
                config.homeUrl?.let {
                    if (!it.isBlank()) {
                        return true
                    }
                }
            }
            val homeUrl = c.getString(R.string.home_url)
            return homeUrl.isNotEmpty()
        }

        fun preventHomeScreenshots(c: Context): Boolean{
            return c.resources.getBoolean(R.bool.preventHomeScreenshots)
        }

        fun openPrivacyFromLogin(c: Context): Boolean{
            return c.resources.getBoolean(R.bool.openPrivacyFromLogin)
        }

        fun emailIsValid(email: String): Boolean {
            val pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+"
            val inputStr: CharSequence = email.trim()
            return inputStr.matches(pattern.toRegex())
        }
        /**
         * Each source overrides the previous one: first the passed code, then a non-empty api_code
         * resource, then the test environment URL.
         */
        fun setApiCode(context: Context, apiCode: String) {
            var api = apiCode
            val apiCodeOverride = context.getString(R.string.api_code)
            if (apiCodeOverride.isNotEmpty()) {
                api = apiCodeOverride
            }
            if (TestEnvManager.getInstance().isTestEnv(context)) {
                api = TestEnvManager.getInstance().getTestEnvUrl(context)
            }
            // Bare codes or hosts are expanded to a full https URL
            if (!api.contains("https://")) {
                api = if (api.isNotEmpty()) {
                    if (api.contains(".")) {
                        api
                    } else {
                        "$api-api.service.example"
                    }
                } else {
                    "api.service.example"
                }
                api = "https://$api/"
            }
            FutureSdk.setServerUrl(api)
            ConstServer.BASE_URL = api
        }

        /**
         * At a density of 2.0, an input of 16f yields 32f, which is then cached for later calls
         * with 16f.
         */
        fun dipToPixels(context: Context, dipValue: Float): Float {
            return if (dipCache.containsKey(dipValue)) {
                dipCache[dipValue]!!
            } else {
                val metrics = context.resources.displayMetrics
                val result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
                dipCache[dipValue] = result
                result
            }
        }

        /**
         * With a null activity, runOnUiThread is never reached, so no dialog appears. Cancel only
         * dismisses, while the positive button hands the click to callback.
         */
        fun openConfirmationDialog(
            activity: Activity?,
            title: String?,
            message: String?,
            button1: String?,
            callback: DialogInterface.OnClickListener?) {
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(button1, callback)
            alertDialogBuilder.setNegativeButton(activity?.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            activity?.runOnUiThread {
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }
        }

        /**
         * A null message falls back to generic_error. The only button is Cancel, which dismisses
         * the dialog and then forwards the click to callback.
         */
        fun openErrorDialog(
            activity: Activity?,
            message: String?,
            callback: DialogInterface.OnClickListener?
        ) {
            val shownMessage = message ?: activity?.getString(R.string.generic_error)
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
            alertDialogBuilder.setTitle(activity?.getString(R.string.error))
            alertDialogBuilder.setMessage(shownMessage)
            alertDialogBuilder.setNegativeButton(activity?.getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
                callback?.onClick(dialog, which)
            }
            activity?.runOnUiThread {
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }
        }

        /**
         * The resource string must exactly match an enum constant's name. Any failure, such as an
         * unknown name, returns FRAGMENT_CHAT.
         */
        fun getDefaultLandingTabPage(c: Context): HomeActivity.HomeFragmentPage {
            try {
                val defaultLanding = c.resources.getString(R.string.defaultLandingTabPage)
                return HomeActivity.HomeFragmentPage.valueOf(defaultLanding)
            } catch (e: Exception){
                return HomeActivity.HomeFragmentPage.FRAGMENT_CHAT
            }
        }
    }
}
