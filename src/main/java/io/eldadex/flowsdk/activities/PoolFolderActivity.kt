/*
 * Hosts an ArchiveFragment for picking a file from the pool and passes the chosen file back to
 * whoever started this activity. Intent extras adjust the screen: "fromProfile" enables a custom
 * title, "tabType" defaults to "pool", and "attachmentCategory" defaults to null. When a child
 * activity started with REQUEST_POOL returns OK, its hash, filename and mime are copied into this
 * activity's own result before it finishes.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.insets.ProtectionLayout
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityPoolFolderBinding
import io.eldadex.flowsdk.fragments.ArchiveFragment

class PoolFolderActivity : BaseSdkActivity<ActivityPoolFolderBinding>() {

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    companion object {
        /**
         * Request code that marks results coming from the pool picker. Any other code, or a result
         * other than OK, leaves this activity open.
         */
        val REQUEST_POOL = 123
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The chat's pool picker starts it with no extras: the defaults below apply.
        val extras = intent.extras ?: Bundle()

        if (extras.getBoolean("fromProfile")) {
            // The title changes only when "fromProfile" is true. A missing "title" extra shows an
            // empty title.
            binding.poolFolderTitle.text = extras.getString("title", "")
        }

        binding.back.setOnClickListener { onBackPressed() }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val tabType = extras.getString("tabType","pool")
        val fragment = ArchiveFragment.newInstance(true, tabType, extras.getString("attachmentCategory", null))
        fragmentTransaction.add(R.id.archive, fragment)
        fragmentTransaction.commit()
    }

    fun onResult(hash: String, filename: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POOL) {
            val intent = Intent()
            // data!! throws if a child returns OK without an intent. Missing extras are passed on
            // as null.
            intent.putExtra("hash", data!!.getStringExtra("hash"))
            intent.putExtra("filename", data.getStringExtra("filename"))
            intent.putExtra("mime", data.getStringExtra("mime"))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater) = ActivityPoolFolderBinding.inflate(inflater)
}
