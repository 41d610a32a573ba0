/*
 * Process-wide singleton that answers the biometric questions used by the sign-in flow. A boolean
 * resource says whether the build has the feature at all. Preferences record the user's opt-in and
 * whether code creation finished, and BiometricManager reports what the device can do.
 * hasCodeActive lives only in memory, so it returns to false when the process restarts.
 * SigninSessionManager relies on hasBiometrics, hasCompletedCodeCreation and hasCodeActive to
 * route its steps.
 */
package io.eldadex.app.utils

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.preference.PreferenceManager
import it.snai.wesnai.R

class BiometricsManager private constructor() {

    private val biometrics_pref_key: String = "BIOMETRICS_AUTH"
    var hasCodeActive: Boolean = false

    companion object {
        @Volatile
        private var INSTANCE: BiometricsManager? = null
        fun getInstance(): BiometricsManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BiometricsManager().also { INSTANCE = it }
            }
    }

    fun hasBiometrics(c: Context): Boolean {
        return c.resources.getBoolean(R.bool.hasBiometrics)
    }

    fun hasBiometricsPrefsActive(c: Context): Boolean {
        // Defaults to true, so the opt-in counts as on until it is explicitly set to false. It is
        // stored through AppPreferences, while the code-creation flag goes directly to the default
        // shared preferences.
        return AppPreferences(c).getBoolean(biometrics_pref_key, true)
    }
    fun setBiometricsPrefsActive(c: Context, active: Boolean) {
        AppPreferences(c).setBoolean(biometrics_pref_key, active)
    }

    fun hasCompletedCodeCreation(c: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("BIOMETRICS_CODE_CREATION_COMPLETE", false)
    }

    fun setCodeCreationComplete(complete: Boolean, c: Context) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("BIOMETRICS_CODE_CREATION_COMPLETE", complete).apply()
    }

    fun isBiometricsAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // BIOMETRIC_WEAK also accepts weaker biometric classes. Only BIOMETRIC_SUCCESS returns
        // true; every error, the unknown status and any status not listed fall through to false.
        return when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            // Unknown
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                false
            }

            // Can authenticate
            BiometricManager.BIOMETRIC_SUCCESS -> {
                true
            }

            // No hardware
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                false
            }

            // Security update required
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                false
            }

            // Unsupported
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                false
            }

            // no credential enrolled
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                false
            }
            else -> false
        }
    }

}
