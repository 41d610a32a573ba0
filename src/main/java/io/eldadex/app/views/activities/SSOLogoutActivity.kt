/*
 * Ends the single sign-on session, then clears the local login and restarts the app. If SSOManager
 * supplies an end-session intent, it is launched and cleanup waits for that activity to return. If
 * not, cleanup runs at once. The screen has no layout of its own.
 */
package io.eldadex.app.views.activities

import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import io.eldadex.app.models.UsersManager
import io.eldadex.app.utils.SSOManager
import io.eldadex.app.views.presenters.ProfilePresenter
import io.eldadex.flowsdk.models.UsersManagement

class SSOLogoutActivity : AppCompatActivity() {

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts. The result is ignored, so cleanup runs whether the logout page completed or was
     * cancelled.
     */
    private val endSessionLauncher = registerForActivityResult(ActivityResultContracts
        .StartActivityForResult()) { result ->

        onLogoutSSO()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchLogoutFlow()
    }

    private fun launchLogoutFlow()  {
        val logoutIntent = SSOManager.getInstance().logoutSSO(this)
        if(logoutIntent != null) {
            endSessionLauncher.launch(logoutIntent)
        }  else  {
            onLogoutSSO()
        }
    }

    private fun onLogoutSSO() {
        // Built with no view and used only to restart the app.
        val presenter = ProfilePresenter(null)
        SSOManager.getInstance().removeAuthorization(this)
        // Clears both the app's user and the SDK's login user, so neither remains in memory when
        // the app restarts.
        UsersManager.appUser = null
        UsersManagement.setLoginUser(null)
        presenter.restartApp()
    }
}
