package io.eldadex.flowsdk.fragments.multisign

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.gcacace.signaturepad.views.SignaturePad
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.Biometrics
import io.eldadex.flowsdk.models.entities.flow.BiometricsResponse
import io.eldadex.flowsdk.models.entities.flow.Sign
import io.eldadex.flowsdk.models.entities.flow.TouchSample
import io.eldadex.flowsdk.presenters.BiometricsPresenter
import io.eldadex.flowsdk.presenters.ImageUploadPresenter
import io.eldadex.flowsdk.utilities.FileFromBitmap
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.views.BiometricsView
import io.eldadex.flowsdk.views.ImageUploadView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import java.io.File
import java.util.Date

/**
 * A simple [Fragment] subclass.
 * Use the [MultisignFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MultisignFragment : Fragment(), ImageUploadView, BiometricsView {

    private var position: Int = 0
    private var currentTouch: Int = 0
    private var minX: Float = Float.MAX_VALUE
    private var maxX: Float = 0.toFloat()
    private lateinit var signaturePad: SignaturePad
    private lateinit var progress: CustomProgressDialog
    private var filled: Boolean = false
    private lateinit var sign: Sign
    private val REQUEST_PERMISSION = 234
    private var mListener: OnFragmentInteractionListener? = null
    private var biometrics: Biometrics = Biometrics()
    private var docId: String? = ""
    /**
     * A function defined to sucess file creation from signature, thus uploading it.
     */
    private val sendFile: (File) -> Unit =
            {
                file: File ->
                progress.dismiss()
                ImageUploadPresenter(this@MultisignFragment).fileUpload(file, "image/jpeg")
            }
    /**
     * Sending biometrics according docId, signId and biometricInfo
     */
    private fun sendBiometrics() {
        progress.show()
        val presenter = BiometricsPresenter(this)
        Log.i("BIOMETRICS", "width: ${signaturePad.width}")
        // The pad size is captured at send time, alongside samples that are already percentages of
        // that size.
        biometrics.height = signaturePad.height
        biometrics.width = signaturePad.width

        presenter.sendBiometrics(docId, sign.id, biometrics)
    }

    /**
     *
     *@return Boolean
     * Validating signature by retrieving signature area and comparing with pad area
     */
    private fun validateSignature(): Boolean {
        Log.i("RectAreas", "hit width: ${maxX - minX}")
        Log.i("RectAreas", "view width: ${signaturePad.width}")

        // Only horizontal extent is checked. On a 600-wide pad, maxX - minX must exceed 300; the
        // width is halved with integer division, so a 601-wide pad also needs more than 300.
        return (maxX - minX) > (signaturePad.width / 2)
    }

    /**
     * Factory method that is used to create a new instance of MultisignFragment class.
     */
    companion object {

        private val POSITION: String = "position"
        private val SIGN: String = "sign"
        private val TOTAL: String = "total"
        private val DOC_ID: String = "docid"
        fun newInstance(position: Int, sign: Sign, total: Int, docId: String): MultisignFragment {
            val fragment = MultisignFragment()
            val args = Bundle()
            args.putInt(TOTAL, total)
            args.putInt(POSITION, position)
            args.putString(DOC_ID, docId)
            args.putSerializable(SIGN, sign)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Method that is called in the fragment creation process and sets the object that has to implement
     * OnFragmentInteractionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement the listener fail at attach time rather than on the first
        // click.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Called when unbiding fragment from parent activity
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Function defined for error
     */
    override fun onBiometricsError(t: FlowSdkError?) {
        progress.dismiss()
        // A null error only hides the progress dialog, without showing any message.
        t?.let { error ->
            Utils.openDialog(activity!!, getString(R.string.error), error.message,
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        dialog.dismiss()
                    })
        }

    }

    /**
     * Async function that is called when a response is received after API post call.
     */
    override fun onBiometricsReturned(response: BiometricsResponse?) {
        progress.dismiss()

        // A null response throws here. The progress dialog is shown again for bitmap file
        // creation, and sendFile dismisses it before the upload starts.
        if (response!!.ok) {
            progress.show()
            FileFromBitmap(signaturePad.transparentSignatureBitmap, activity!!, sendFile).execute()
        } else {
            Utils.openDialog(activity!!, getString(R.string.error), getString(R.string.sign_not_validated),
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        dialog.dismiss()
                    })
        }
    }

    /**
     * A view is returned after graphic elements loaded onto root element and fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_multisign, container, false)

        signaturePad = view.findViewById(R.id.signature_pad)

        // Continuing stays disabled and dimmed until onSigned accepts a signature.
        view.findViewById<Button>(R.id.go_on).setEnabled(false)
        view.findViewById<Button>(R.id.go_on).alpha = 0.2f

        // Records every touch inside the pad as a sample of the current stroke
        signaturePad.setOnTouchListener({ v, event ->
            if (event != null) {
                val touchSample = TouchSample()
                // Events failing this range check are dropped, so they change neither minX/maxX
                // nor the recorded strokes; a lift outside the pad still ends the stroke (below).
                // The event's coordinates are the pad's own, from 0 to its width and height.
                if (event.x >= 0 && event.x <= signaturePad.width && event.y >= 0 && event.y <= signaturePad.height) {
                    if (event.x < minX) {
                        minX = event.x
                    }
                    if (event.x > maxX) {
                        maxX = event.x
                    }
                    // Coordinates are stored as a percentage of the pad size, independent of
                    // screen density. For example, x = 150 on a 300-wide pad gives 100 * 150 / 300
                    // = 50.
                    var percentX = 100 * event.x
                    percentX /= signaturePad.width
                    touchSample.x = percentX
                    var percentY = 100 * event.y
                    percentY /= signaturePad.height
                    touchSample.y = percentY
                    touchSample.force = event.pressure
                    touchSample.time = Date().time
                    // Opens a new stroke list before the first sample of each stroke. currentTouch
                    // only advances on UP or CANCEL, so strokes.size never exceeds currentTouch +
                    // 1.
                    if (biometrics.strokes.size == currentTouch) {
                        biometrics.strokes.add(ArrayList())
                    }
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            Log.i("BIOMETRICS", "touch started ${touchSample.x}, ${touchSample.y}, ${event.pressure}")
                            biometrics.strokes[currentTouch].add(touchSample)
                        }
                        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                            Log.i("BIOMETRICS", "touch ended ${touchSample.x}, ${touchSample.y}, ${event.pressure}")
                            biometrics.strokes[currentTouch].add(touchSample)
                            currentTouch++
                        }
                        MotionEvent.ACTION_MOVE -> {
                            Log.i("BIOMETRICS", "touch continues ${touchSample.x}, ${touchSample.y}, ${event.pressure}")
                            biometrics.strokes[currentTouch].add(touchSample)
                        }
                    }
                } else if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && biometrics.strokes.size > currentTouch) {
                    currentTouch++
                }
            }
            // Returning false leaves the event unconsumed, so SignaturePad still receives it and
            // draws the stroke; returning true here would record samples while the pad stayed
            // blank.
            return@setOnTouchListener false
        })

        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {}

            override fun onSigned() {

                // Once accepted, the button stays enabled through later strokes; only onClear
                // disables it again.
                if (validateSignature()) {
                    this@MultisignFragment.view!!.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE

                    this@MultisignFragment.view!!.findViewById<Button>(R.id.go_on).alpha = 1f
                    this@MultisignFragment.view!!.findViewById<Button>(R.id.go_on).setEnabled(true)
                    filled = true
                }
            }

            override fun onClear() {
                this@MultisignFragment.view!!.findViewById<ImageView>(R.id.check).visibility = View.INVISIBLE
                // The cleared strokes and their extent no longer count.
                biometrics.strokes.clear()
                currentTouch = 0
                minX = Float.MAX_VALUE
                maxX = 0f

                filled = false
                this@MultisignFragment.view!!.findViewById<Button>(R.id.go_on).alpha = 0.2f
                this@MultisignFragment.view!!.findViewById<Button>(R.id.go_on).setEnabled(false)
            }
        })

        // sign, docId and progress are only set when arguments exist, so the fragment must be
        // built through newInstance. Otherwise the lateinit fields throw on first use.
        arguments?.let { bundle ->
            position = bundle.getInt(POSITION)
            val total = bundle.getInt(TOTAL)
            sign = bundle.getSerializable(SIGN) as Sign
            docId = bundle.getString(DOC_ID)
            val image = sign.content!!.image
            progress = CustomProgressDialog(activity, false)
            // position is zero-based, so the label shows position + 1 out of total.
            view.findViewById<TextView>(R.id.sign_text).setText(getString(R.string.sign_of, position + 1, total))

            if (image != null && !image.isBlank()) {
                // Everything up to the first comma is dropped, which strips a data-URI header
                // ending in a comma. Without a comma, indexOf gives -1, so decoding starts at 0
                // and the whole string is used.
                val imageBytes = Base64.decode(image.substring(image.indexOf(",") + 1), Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                view.findViewById<ImageView>(R.id.image).setImageBitmap(bitmap)
            }


            view.findViewById<Button>(R.id.go_on).setOnClickListener { v -> sendBiometrics() }
            view.findViewById<Button>(R.id.back).setOnClickListener { v ->

                signaturePad.clear()
                mListener?.onBackClicked(position)
            }
            view.findViewById<Button>(R.id.read_doc).setOnClickListener { v -> mListener?.onReadDocClicked() }
            view.findViewById<ImageView>(R.id.image).setOnClickListener { v -> mListener?.onReadDocClicked() }


        }
        return view
    }

    /**
     *  Function that is called when an image is uploaded to API
     */
    override fun onImageUploaded(hash: String, mime: String, filename: String) {
        progress.dismiss()
        // A blank hash leaves the user on this page instead of advancing.
        if (hash.isNotBlank())
            mListener?.onNextClicked(hash, position)
    }

    /**
     * Called when the image upload fails; hides the progress dialog
     */
    override fun onImageUploadError(t: Throwable?) {
        // After an upload failure, the user stays on this page and can tap continue again.
        progress.dismiss()
    }

    /**
     * Called in order to retrieve permission for file generation
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.REQUEST_PERMISSION) {
            // An empty result means the permission request was interrupted, so nothing is
            // generated.
            if (grantResults.size <= 0) {
                return
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progress.show()
                FileFromBitmap(signaturePad.transparentSignatureBitmap, activity!!, sendFile).execute()
            }

        }
    }


    interface OnFragmentInteractionListener {
        fun onNextClicked(hash: String, position: Int)
        fun onBackClicked(position: Int)
        fun onReadDocClicked()
    }
}
