/*
 * Keeps one shared switch between the normal and a test backend, stored in AppPreferences. The
 * test environment counts as on whenever the stored test URL is non-blank. switchEnv flips it,
 * either by copying the current app user's testing settings into preferences or by clearing them,
 * and SSOManager's SSO test settings are stored or deleted at the same time.
 */
package io.eldadex.app.utils

import android.content.Context
import io.eldadex.app.models.UsersManager

class TestEnvManager {
    companion object{
        @Volatile
        private var instance: TestEnvManager? = null
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: TestEnvManager().also { instance = it }
            }

        enum class LoginMethod {
            SSO,
            EMAIL,
            PHONE
        }
    }

    /**
     * While the test environment is on this returns true, so the user can always switch back.
     * Otherwise only an app user whose isTestingUser is 1 gets access, and a null appUser gives
     * false.
     */
    fun testEnvAccessible(context: Context): Boolean {
        return if (isTestEnv(context)) {
            true
        } else {
            UsersManager.appUser?.isTestingUser == 1
        }
    }

    fun switchEnv(context: Context) {
        if (isTestEnv(context)) {
            deleteTestEnv(context)
        } else {
            setTestEnv(context)
        }
    }

    fun isTestEnv(context: Context): Boolean {
        return !AppPreferences(context).getTestUrl().isBlank()
    }

    fun getTestEnvUrl(context: Context): String {
        return AppPreferences(context).getTestUrl()
    }

    /**
     * Outside the test environment this returns null. Inside it, any non-blank stored sso flag
     * picks SSO and everything else picks EMAIL, so PHONE is never returned here.
     */
    fun getTestLoginMethod(context: Context): LoginMethod? {
        if (!isTestEnv(context)) return null
        AppPreferences(context).let {
            val isSso = it.get("testing.sso_login")
            return if (isSso.isNotBlank()) LoginMethod.SSO else LoginMethod.EMAIL
        }
    }

    private fun setTestEnv(context: Context) {
        AppPreferences(context).let {
            val appUser = UsersManager.appUser
            it.setTestUrl(appUser?.getSetting("testing.url"))
            it.set("testing.sso_login", appUser?.getSetting("testing.sso_login"))
            SSOManager.getInstance().storeSSOTestSettings(context)
        }
    }

    private fun deleteTestEnv(context: Context) {
        AppPreferences(context).let {
            it.setTestUrl(null)
            it.set("testing.sso_login", null)
            SSOManager.getInstance().deleteSSOTestSettings(context)
        }
    }

}
