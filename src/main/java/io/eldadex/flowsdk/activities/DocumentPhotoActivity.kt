/*
 * Captures a photo for a flow step, uploads it as a JPEG and returns the upload hash to the
 * caller. In document mode the image is cropped to the on-screen frame; in profile mode the front
 * camera is used and the whole frame is mirrored. onCreate reads the intent extras and wires the
 * listeners. A capture goes through the camera listener, which crops or mirrors the picture,
 * halves it and switches to the confirm state. Confirming sends the bitmap through FileFromBitmap
 * and sendFile to FilePresenter, whose callback sets the activity result and finishes; cancelling
 * restores the capture state and reopens the camera.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.insets.ProtectionLayout
import androidx.viewbinding.ViewBinding

import com.greysonparrelli.permiso.Permiso
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityDocumentPhotoBinding
import io.eldadex.flowsdk.databinding.ActivityProfilePhotoBinding
import io.eldadex.flowsdk.presenters.FilePresenter
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utilities.FileFromBitmap
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.views.FileView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.eldadex.flowsdk.widgets.flow.FlowProfilePictureLayout
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.io.File

import org.json.JSONObject

class DocumentPhotoActivity : BaseSdkActivity<ViewBinding>(), FileView {
    private lateinit var camera: CameraView
    /**
     * Cropped and half-scaled capture, kept between the picture callback and the confirm button;
     * null until a picture has been taken.
     */
    private var image: Bitmap? = null
    private lateinit var progress: CustomProgressDialog

    /**
     * Hint and description are stored so that setTakePhotoView can put them back after
     * setConfirmView has replaced the texts.
     */
    private var hint = ""
    private var description = ""
    /**
     * Chooses the layout, camera facing and capture processing; any value other than the document
     * constant inflates the profile layout.
     */
    private var pageType: String = ""

    /**
     * Callback handed to FileFromBitmap; it starts the upload with this activity as the FileView,
     * so the result arrives in onFileUploaded or onFileUploadedError.
     */
    private val sendFile: (file: File) -> Unit = { file ->
        FilePresenter(this).fileUpload(file, "image/jpeg")
    }

    /**
     * Branches on pageType, so pageType must already be set when this runs.
     */
    override fun getViewBinding(inflater: LayoutInflater): ViewBinding {
        return if (pageType == Consts.FLOW_STACK_ITEM_TYPE_DOCUMENT)
            ActivityDocumentPhotoBinding.inflate(layoutInflater)
        else ActivityProfilePhotoBinding.inflate(layoutInflater)
    }

    /**
     * The cast must match the binding that getViewBinding inflated; both methods use the same
     * pageType test to keep them in step.
     */
    override fun getListProtection(): ProtectionLayout {
        return if (pageType == Consts.FLOW_STACK_ITEM_TYPE_DOCUMENT)
            (binding as ActivityDocumentPhotoBinding).listProtection
        else (binding as ActivityProfilePhotoBinding).listProtection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that getViewBinding and getListProtection already see the
        // page type if the base class calls them during its setup.
        if (intent.hasExtra("type"))
            pageType = intent.getStringExtra("type")!!

        super.onCreate(savedInstanceState)

        progress = CustomProgressDialog(this, false)
        Permiso.getInstance().setActivity(this)

        camera = findViewById(R.id.camera)
        // Profile pictures use the front camera, which is why the capture path mirrors them
        // further down.
        if (pageType == Consts.FLOW_STACK_ITEM_TYPE_PROFILE)
            camera.facing = Facing.FRONT

        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        title = intent.getStringExtra("title")

        supportActionBar!!.title = title

        if (intent.hasExtra("hint")) {
            hint = intent.getStringExtra("hint")!!
        }
        if (intent.hasExtra("description")) {
            description = intent.getStringExtra("description")!!
        }

        val hintTV = (findViewById<TextView>(R.id.document_hint))
        Utils.setHtmlText(hintTV, hint)

        val descriptionTV = (findViewById<TextView>(R.id.document_description))
        Utils.setHtmlText(descriptionTV, description)

        (findViewById<LinearLayout>(R.id.picture_button)).setOnClickListener {
            camera.takePicture()
        }

        camera.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // toBitmap delivers its result through a callback; a null bitmap returns silently
                // and leaves the capture view on screen.
                result.toBitmap { bitmap ->
                    if (bitmap == null) {
                        return@toBitmap
                    }

                    val container = (findViewById<LinearLayout>(R.id.picture_square))
                    val loc = IntArray(2)
                    container.getLocationInWindow(loc)

                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val displayHeight = displayMetrics.heightPixels.toFloat()
                    val displayWidth = displayMetrics.widthPixels.toFloat()
                    // Ratio of bitmap pixels to screen pixels, taken from the heights; a 4000 px
                    // tall bitmap on a 2000 px display gives 2.
                    val imageToScreenCoeff = bitmap.height / displayHeight

                    // Half of the horizontal overflow, in screen pixels, of the bitmap scaled to
                    // screen height; a 3000 px wide bitmap with coefficient 2 is 1500 px on
                    // screen, so on a 1080 px display shiftX is 210.
                    val shiftX = (bitmap.width / imageToScreenCoeff - displayWidth) / 2

                    val displayMetrics2 = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics2)
                    val absDisplayHeight = displayMetrics2.heightPixels
                    val viewHeight =
                        findViewById<ViewGroup>(R.id.document_activity_container).measuredHeight
                    // Screen height not covered by the activity container, subtracted so that the
                    // frame's window position lines up with the bitmap rows.
                    val notchSize = absDisplayHeight - viewHeight

                    val imageToSave: Bitmap?
                    if (pageType == Consts.FLOW_STACK_ITEM_TYPE_PROFILE) {
                        val matrix = Matrix()
                        // A horizontal flip over the full frame; no cropping is done for profile
                        // pictures.
                        matrix.preScale(-1.0f, 1.0f)
                        imageToSave = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            false
                        )
                    } else {
                        // The frame's top, corrected by notchSize and converted to bitmap pixels.
                        // Bitmap.createBitmap throws IllegalArgumentException if the region
                        // extends past the bitmap, so the offsets plus the 10% enlargement have to
                        // stay inside it; with a 800 px wide frame and coefficient 2 the crop is
                        // 1760 px wide.
                        val shiftY = (loc[1] - notchSize) * imageToScreenCoeff
                        // Trim original bitmap to specified size
                        imageToSave = Bitmap.createBitmap(
                            bitmap,
                            (shiftX * imageToScreenCoeff).toInt(),
                            shiftY.toInt(),
                            (container.measuredWidth * 110f / 100 * imageToScreenCoeff).toInt(),
                            (container.measuredHeight * 110f / 100 * imageToScreenCoeff).toInt()
                        )
                    }
                    // Halves both sides, so the 1760 px crop becomes 880 px before it is shown and
                    // uploaded.
                    image = resizeBitmap(imageToSave, 0.5f)

                    setConfirmView()
                }
            }
        })

        (findViewById<Button>(R.id.cancel_photo))
            .setOnClickListener {
                // Returns to the capture state; setTakePhotoView also reopens the camera.
                setTakePhotoView()
            }

        (findViewById<Button>(R.id.confirm_photo))
            .setOnClickListener {
                // The dialog is dismissed in both upload callbacks.
                progress.show()
                FileFromBitmap(
                    image,
                    this,
                    sendFile
                ).execute()
            }
    }

    /**
     * Sizes are truncated by toInt, so a 1001 px side scaled by 0.5 becomes 500; filtering is
     * enabled for a smoother downscale.
     */
    private fun resizeBitmap(bitmap: Bitmap, scaleFactor: Float): Bitmap {
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scaleFactor).toInt(), (bitmap.height * scaleFactor).toInt(),
            true
        )
    }

    /**
     * Switches to the confirm state. It closes the camera, whitens the overlays and hides the
     * shutter button. A document shows the preview image, while a profile only recolours its
     * frame. The logo is greyed with a MULTIPLY filter, and the texts are replaced by the confirm
     * strings.
     */
    private fun setConfirmView() {
        camera.close()
        findViewById<ViewGroup>(R.id.before).setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<ViewGroup>(R.id.after).setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<ViewGroup>(R.id.picture_button).visibility = View.GONE

        val colorFilter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        if (pageType == Consts.FLOW_STACK_ITEM_TYPE_DOCUMENT) {
            val view = findViewById<ImageView>(R.id.preview_image)
            view.visibility = View.VISIBLE
            view.setImageBitmap(image)
            findViewById<LinearLayout>(R.id.picture_square)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            findViewById<ViewGroup>(R.id.first).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<ViewGroup>(R.id.second).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<ViewGroup>(R.id.above).setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            (findViewById<FlowProfilePictureLayout>(R.id.picture_square)).setRectColor(true)
        }
        findViewById<ImageView>(R.id.logo).colorFilter = colorFilter

        val documentHintTV = (findViewById<TextView>(R.id.document_hint))
        val documentDescriptionTV = (findViewById<TextView>(R.id.document_description))
        val helperTextTV = (findViewById<TextView>(R.id.confirm_photo_text))

        documentHintTV.text = getString(R.string.confirm_photo_text1)
        documentHintTV.setTextColor(getColor(R.color.gray_text))
        documentDescriptionTV.setTextColor(getColor(R.color.gray_text))
        documentDescriptionTV.setTypeface(null, Typeface.BOLD)
        documentDescriptionTV.text = getString(R.string.confirm_photo_text2)
        helperTextTV.text = getString(R.string.confirm_photo_text3)
        helperTextTV.visibility = View.VISIBLE

        (findViewById<Button>(R.id.confirm_photo)).visibility = View.VISIBLE
        (findViewById<Button>(R.id.cancel_photo)).visibility = View.VISIBLE
    }

    /**
     * Reverses setConfirmView, restores the stored hint and description, and reopens the camera as
     * its last step.
     */
    private fun setTakePhotoView() {
        val view = findViewById<ImageView>(R.id.preview_image)
        // Only the document layout is expected to hold a preview image, hence the safe call.
        view?.visibility = View.GONE
        findViewById<ViewGroup>(R.id.picture_button).visibility = View.VISIBLE

        if (pageType == Consts.FLOW_STACK_ITEM_TYPE_DOCUMENT) {
            findViewById<LinearLayout>(R.id.picture_square)
                .setBackgroundResource(R.drawable.image_square)
            findViewById<ViewGroup>(R.id.first)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.black_transparent))
            findViewById<ViewGroup>(R.id.second)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.black_transparent))
            findViewById<ViewGroup>(R.id.above)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.black_transparent))
        } else {
            (findViewById<FlowProfilePictureLayout>(R.id.picture_square)).setRectColor(false)
        }
        findViewById<ImageView>(R.id.logo).colorFilter = null

        val documentHintTV = (findViewById<TextView>(R.id.document_hint))
        val helperTextTV = (findViewById<TextView>(R.id.confirm_photo_text))
        val documentDescriptionTV = (findViewById<TextView>(R.id.document_description))
        helperTextTV.visibility = View.GONE
        Utils.setHtmlText(documentHintTV, hint)

        Utils.setHtmlText(documentDescriptionTV, description)
        findViewById<ViewGroup>(R.id.before)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray_text))
        findViewById<ViewGroup>(R.id.after)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray_text))
        documentHintTV.setTextColor(ContextCompat.getColor(this, R.color.white))
        documentDescriptionTV.setTextColor(ContextCompat.getColor(this, R.color.white))
        documentDescriptionTV.setTypeface(null, Typeface.NORMAL)
        (findViewById<Button>(R.id.confirm_photo)).visibility = View.GONE
        (findViewById<Button>(R.id.cancel_photo)).visibility = View.GONE
        camera.open()
    }

    /**
     * Wraps the context so that view inflation passes through ViewPump's interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera after the base class has torn down.
        camera.destroy()
    }

    override fun onResume() {
        super.onResume()
        // onResume opens the camera and onPause closes it, so the preview only runs while the
        // activity is in the foreground.
        camera.open()
    }

    override fun onPause() {
        super.onPause()
        camera.close()
    }

    /**
     * If the response has no parsable "hash", the hash stays empty and the result is still
     * RESULT_OK. Quotes are stripped from the hash. Width and height are the on-screen frame size
     * in pixels, not the size of the uploaded bitmap.
     */
    override fun onFileUploaded(json: String?, isImage: Boolean) {
        progress.cancel()
        val returnIntent = Intent()
        var fileHash = ""
        try {
            fileHash = JSONObject(json).getString("hash")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        returnIntent.putExtra(
            "image_hash", fileHash.replace("\"", "")
        )
        returnIntent.putExtra(
            "image_width",
            findViewById<ViewGroup>(R.id.picture_square).measuredWidth
        )
        returnIntent.putExtra(
            "image_height",
            findViewById<ViewGroup>(R.id.picture_square).measuredHeight
        )
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Dismisses the dialog and logs the error, leaving the confirm view open so that the user can
     * confirm again or cancel.
     */
    override fun onFileUploadedError(t: Throwable?) {
        progress.cancel()
        t!!.printStackTrace()
    }

    override fun onFileDownloaded(f: File, mime: String, timestamp: String?) {}
    override fun onFileDownloadedError(t: Throwable?) {}
}
