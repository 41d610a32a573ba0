/*
 * Captures a hand-drawn signature, uploads it as an image, and returns the server's hash to the
 * caller. Confirm shows a progress dialog. FileFromBitmap then turns the pad's transparent bitmap
 * into a File and passes it to sendFile. sendFile closes the dialog and uploads the file with
 * FilePresenter. onFileUploaded reads "hash" from the JSON reply and returns it as the
 * "image_hash" extra.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.Button
import androidx.core.view.insets.ProtectionLayout
import com.greysonparrelli.permiso.Permiso
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivitySignatureBinding
import io.eldadex.flowsdk.presenters.FilePresenter
import io.eldadex.flowsdk.utilities.FileFromBitmap
import io.eldadex.flowsdk.views.FileView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import org.json.JSONObject

class SignatureActivity : BaseSdkActivity<ActivitySignatureBinding>(), FileView {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    private var progress: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar!!.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        progress = CustomProgressDialog(this, false)

        Permiso.getInstance().setActivity(this)

        supportActionBar!!.title = getString(R.string.signature_title)

        val cancel = findViewById<Button>(R.id.cancel)
        // The cancel button clears the pad so the user can redraw. It does not close the screen.
        cancel.setOnClickListener { binding.signaturePad.clear() }
        val confirm = findViewById<Button>(R.id.confirm)
        confirm.setOnClickListener {
            progress!!.show()
            FileFromBitmap(binding.signaturePad.transparentSignatureBitmap, this, sendFile)
                .execute()
        }
    }

    /**
     * This property is set when the activity is constructed, so it is already available when
     * confirm is first tapped. The dialog closes before the upload starts, so no progress
     * indicator shows during the network call.
     */
    private val sendFile:(File) -> Unit = { file: File ->
            progress?.dismiss()
            FilePresenter(this).fileUpload(file, "image/jpeg")
    }


    override fun onFileUploaded(json: String?, isImage: Boolean) {
        val intent = Intent()
        var hash = ""
        try {
            // If the JSON is null or has no "hash", the error is printed and hash keeps its
            // initial value. The activity still returns RESULT_OK.
            hash = JSONObject(json!!).getString("hash")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Strips embedded quotes, so a value of "\"abc\"" becomes abc.
        intent.putExtra("image_hash", hash.replace("\"", ""))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Only logs the error. The dialog is already closed and the activity stays open, so the user
     * can press confirm again.
     */
    override fun onFileUploadedError(t: Throwable?) {
        t!!.printStackTrace()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getViewBinding(inflater: LayoutInflater) = ActivitySignatureBinding.inflate(inflater)

    override fun onFileDownloaded(f: File, mime: String, timestamp: String?) {}

    override fun onFileDownloadedError(t: Throwable?) {}
}
