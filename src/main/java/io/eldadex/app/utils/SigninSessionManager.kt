/*
 * Singleton state machine for the sign-in and profile-edit flows. nextStep moves currentStep
 * forward and reports the new step through the callback so the UI can show the matching screen.
 * previousStep moves back without reporting anything, and reset returns to start. After login, the
 * route depends on biometrics and user status: code creation first, onboarding for new users, then
 * a biometric check, updateUser and signIn. Edit mode follows the short chain start,
 * checkBiometricCode, createBiometricCode, completeEdit.
 */
package io.eldadex.app.utils

import android.content.Context
import io.eldadex.app.models.UsersManager
import io.eldadex.app.models.entities.User

class SigninSessionManager private constructor() {

    enum class STEPS {
        start, // screen to start the signin module
        access, // select the access type (phone, email, sso)
        showSSOLogin, // show the sso login
        showEmailLogin, // show the email login
        showPhoneLogin, // show the phone login
        showSMSPin, // step to get the security code
        createBiometricCode, // step to create the biometric code
        checkBiometricCode, // used to open the biometric codes dialog
        onboarding,
        updateUser,
        signIn,
        completeEdit
    }

    private var currentStep = STEPS.start

    /**
     * Read once, when the singleton is created; checkUser refreshes it.
     */
    var user: User? = UsersManager.appUser
    var sessionToken: String? = null

    var editMode: Boolean = false
    var editModeKey: String = "editMode"

    private var guard: Boolean = false

    var telephoneNumber: String? = null

    private val biometricsManager = BiometricsManager.getInstance()

    fun nextStep(c: Context, onNextStep: (STEPS) -> Unit) {

        // guard is cleared before the callback runs, so a call made from inside onNextStep is not
        // blocked. The automatic steps signIn and updateUser skip this check altogether.
        if (guard && !isAutomaticStep())
            return

        guard = true
        if (editMode) {
            when (currentStep) {
                STEPS.start -> {
                    currentStep = STEPS.checkBiometricCode
                }
                STEPS.checkBiometricCode -> {
                    currentStep = STEPS.createBiometricCode
                }
                else -> {
                    currentStep = STEPS.completeEdit
                }
            }
        }
        else {
            when (currentStep) {
                // Example: a signed-in user whose status is not "new", on a build with biometrics
                // and code creation done, goes start → checkBiometricCode → updateUser → signIn.
                STEPS.start->
                {
                    if (user == null)
                        currentStep = STEPS.access
                    else
                        currentStep = getPostLoginStep(c)
                }
                STEPS.checkBiometricCode->
                {
                    currentStep = getPostLoginStep(c)
                }
                STEPS.access-> {
                    if (user == null)
                        currentStep = getLoginStep(c)
                    else
                        currentStep = getPostLoginStep(c)
                }
                STEPS.showSSOLogin,
                STEPS.showEmailLogin-> {
                    currentStep = getPostLoginStep(c)
                }
                // Phone login always continues to SMS pin entry.
                STEPS.showPhoneLogin-> {
                    currentStep = STEPS.showSMSPin
                }
                STEPS.showSMSPin-> {
                    currentStep = getPostLoginStep(c)
                }
                STEPS.createBiometricCode-> {
                    currentStep = getPostLoginStep(c)
                }
                STEPS.onboarding-> {
                    currentStep = STEPS.updateUser
                }
                STEPS.updateUser-> {
                    currentStep = STEPS.signIn
                }
                else-> {

                }
            }
        }
        guard = false

        // The callback fires even when nothing changed; outside edit mode, signIn and completeEdit
        // report themselves again.
        onNextStep(currentStep)
    }

    /**
     * Clears only the edit flag and the step. The user, session token and phone number are kept.
     */
    fun reset() {
        editMode = false
        currentStep = STEPS.start
    }

    fun isAutomaticStep() : Boolean {
        return currentStep == STEPS.signIn ||
                currentStep == STEPS.updateUser
    }

    /**
     * Nothing is reported back, so the caller has to redraw for the new step itself. Steps not
     * listed stay where they are.
     */
    fun previousStep(c: Context) {
        when(currentStep) {
            STEPS.checkBiometricCode->{
                currentStep = STEPS.access
            }
            STEPS.showSSOLogin,
            STEPS.showEmailLogin,
            STEPS.showPhoneLogin-> {
                currentStep = STEPS.access
            }
            STEPS.showSMSPin->{
                currentStep = STEPS.showPhoneLogin
            }
            else-> {

            }
        }
    }

    fun canGoBack() : Boolean {
        return !(currentStep == STEPS.createBiometricCode ||
                currentStep == STEPS.onboarding ||
                currentStep == STEPS.updateUser)
    }

    fun checkUser(c: Context) : Boolean {
        user = UsersManager.appUser
        // True when a user exists and either the build has no biometrics or a code was activated
        // during this process.
        return user != null && (!biometricsManager.hasBiometrics(c) || biometricsManager.hasCodeActive)
    }

    private fun getLoginStep(c: Context): STEPS {
        return if (Utils.hasSSOLogin(c)) {
            STEPS.showSSOLogin
        } else if (Utils.hasEmailLogin(c)) {
            STEPS.showEmailLogin
        } else {
            STEPS.showPhoneLogin
        }
    }

    /**
     * The result depends on currentStep, so nextStep calls this before assigning the new step.
     */
    private fun getPostLoginStep(c: Context): STEPS {

        // user hasn't completed biometrics code? Do that first then.
        if (biometricsManager.hasBiometrics(c) && !biometricsManager.hasCompletedCodeCreation(c))
            // A build with biometrics and code creation not yet finished always sends the user to
            // code creation first, even before onboarding.
            return STEPS.createBiometricCode

        // The comparison with "new" is case-sensitive.
        if (user?.status != null && user!!.status.equals("new"))
            return STEPS.onboarding
        else if (biometricsManager.hasBiometrics(c)) {
            // Once the check or the creation step is done, the flow moves on instead of returning
            // to checkBiometricCode.
            if (currentStep == STEPS.checkBiometricCode || currentStep == STEPS.createBiometricCode)
                return STEPS.updateUser
            return STEPS.checkBiometricCode
        }

        return STEPS.updateUser
    }

    companion object {
        @Volatile
        private var INSTANCE: SigninSessionManager? = null

        fun getInstance(): SigninSessionManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: SigninSessionManager().also { INSTANCE = it }
            }
    }
}
