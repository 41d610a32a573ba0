/*
 * Shows the profile screen from a generated view binding, with an up arrow that acts as back.
 * BaseActivity gets the layout through getViewBinding and the inset protection view through
 * getListProtection. onCreate then sets the action bar title and turns on the home button.
 */
package io.eldadex.app.views.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem

import androidx.appcompat.app.ActionBar
import androidx.core.view.insets.ProtectionLayout

import app.eldadex.io.future.databinding.ActivityProfileBinding

import io.eldadex.flowsdk.utils.Utils

import it.snai.wesnai.R

class ProfileActivity : BaseActivity<ActivityProfileBinding>() {

    private var actionBar: ActionBar? = null

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    override fun getViewBinding(inflater: LayoutInflater): ActivityProfileBinding =
        ActivityProfileBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setActionBar(this, baseContext, getString(R.string.bottom_navi_4))

        actionBar = this.supportActionBar
        // The !! throws if no support action bar exists at this point.
        actionBar!!.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Sends up to the back dispatcher, so it behaves like system back, including any
                // registered back callbacks.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item)
    }
}
