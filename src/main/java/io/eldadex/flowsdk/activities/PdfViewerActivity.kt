/*
 * Displays a PDF that arrives as a serialized File extra and lets the user share it through a
 * chooser. onCreate needs the "file" extra or it finishes. An optional "filename" extra sets the
 * title. The share action wraps the file in a FileProvider URI under the authority
 * "<applicationId>.fileprovider" and grants read access to each app that can receive the send
 * intent. Permission results are forwarded to Permiso.
 */
package io.eldadex.flowsdk.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.FileProvider
import androidx.core.view.insets.ProtectionLayout
import com.greysonparrelli.permiso.Permiso
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityPdfViewerBinding
import io.eldadex.flowsdk.utils.Utils
import java.io.File

class PdfViewerActivity : BaseSdkActivity<ActivityPdfViewerBinding>() {

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    /**
     * Set in loadFile. The share action reads it, so it depends on onCreate having loaded the
     * file.
     */
    private lateinit var file: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        if (intent.hasExtra("file")) {
            if (intent.hasExtra("filename"))
               Utils.setActionBarTitle(this, intent.getStringExtra("filename"))
            loadFile()
        } else {
            finish()
        }
    }

    /**
     * The pdfView widget renders straight from the File, so the path must stay readable for as
     * long as the viewer shows it.
     */
    private fun loadFile() {
        //read data
        file = intent.getSerializableExtra("file") as File

        binding.pdfView
            .fromFile(file)
            .load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_pdf_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.launch -> {
                val intent = Intent(Intent.ACTION_SEND)
                var uri: Uri? = null
                try {
                    // Throws IllegalArgumentException when the file lies outside the provider's
                    // configured paths. In that case uri stays null, and the intent is still built
                    // and sent with a null stream.
                    uri = FileProvider.getUriForFile(
                        this,
                        "${FutureSdk.applicationId}.fileprovider",
                        file
                    )
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "File Selector",
                        "The selected file can't be shared: $file"
                    )
                    e.printStackTrace()
                }
                // This flag covers only the app the user picks. The loop below grants access to
                // every candidate, because the chooser wraps this intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "application/pdf"

                // Grant URI read access to every activity that can handle the share intent
                val resInfoList = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // The chooser title comes from R.string.choose. The catch above does not stop this
                // line, so the chooser opens even when the URI could not be built.
                startActivity(Intent.createChooser(intent, getString(R.string.choose)))
                return true
            }

            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Permiso matches the request code to its own pending requests and invokes the callbacks
     * registered with it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    override fun getViewBinding(inflater: LayoutInflater) = ActivityPdfViewerBinding.inflate(inflater)
}
