/*
 * Lets the user edit one piece of free text and hands it back to whoever started the activity. The
 * starting intent may carry a "value" extra that fills the field and a "placeholder" extra shown
 * as its hint. Tapping Done puts the edited text into the "value" extra with RESULT_OK and closes
 * the activity.
 */
package io.eldadex.flowsdk.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem

import androidx.core.view.insets.ProtectionLayout

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityTextAreaBinding
import io.eldadex.flowsdk.utils.Utils

class TextAreaActivity : BaseSdkActivity<ActivityTextAreaBinding>() {

    /**
     * Menu item id for Done; onOptionsItemSelected compares against it, so it must differ from
     * android.R.id.home.
     */
    val done = 110

    override fun getListProtection(): ProtectionLayout {
        return binding.listProtection
    }

    override fun getViewBinding(inflater: LayoutInflater): ActivityTextAreaBinding {
        return ActivityTextAreaBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActionBar(this, baseContext)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        if (intent.hasExtra("value")) {
            binding.textarea.setText(intent.getStringExtra("value"))
        }
        if (intent.hasExtra("placeholder")) {
            binding.textarea.hint = intent.getStringExtra("placeholder")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Done always sits on the action bar rather than in the overflow menu.
        menu?.add(0, done, 0, getString(R.string.done))!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Leaving this way never calls setResult, so the caller gets RESULT_CANCELED and no
            // text.
            onBackPressed()
            return true
        } else if (id == done) {
            val intent = Intent()
            // The text is sent even when empty, so a caller gets "" rather than a missing extra.
            intent.putExtra("value", binding.textarea.text.toString())
            this.setResult(RESULT_OK, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
