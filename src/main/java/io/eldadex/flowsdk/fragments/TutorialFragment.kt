/*
 * Builds one page of a flow from its step's stack items, turning each item into a view, keeping
 * the entered values in the hosting TutorialActivity and enabling or dimming the activity's main
 * button according to validation. onCreate reads the page arguments and creates the progress
 * dialog, the presenter and the media picker, and onCreateView then passes every stack item in
 * order to handleStackItem. Clicks that open another screen, a permission request or a location
 * lookup first record the target in currentItem and currentView, and the asynchronous callbacks
 * write their result back through that pair. Every stored value goes through setTutorialItem,
 * which saves it, resets the items that depend on it and then revalidates the page.
 */
package io.eldadex.flowsdk.fragments

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cocosw.bottomsheet.BottomSheet
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.samskivert.mustache.Mustache
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.activities.ContactsActivity
import io.eldadex.flowsdk.activities.DocumentPhotoActivity
import io.eldadex.flowsdk.activities.FullScreenImageActivity
import io.eldadex.flowsdk.activities.LinkedinLoginActivity
import io.eldadex.flowsdk.activities.MultiSignActivity
import io.eldadex.flowsdk.activities.SignatureActivity
import io.eldadex.flowsdk.activities.TextAreaActivity
import io.eldadex.flowsdk.activities.TutorialActivity
import io.eldadex.flowsdk.managers.ImageManager
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.models.entities.flow.FlowStep
import io.eldadex.flowsdk.presenters.DocumentPresenter
import io.eldadex.flowsdk.presenters.FilePresenter
import io.eldadex.flowsdk.presenters.TutorialFragmentPresenter
import io.eldadex.flowsdk.utilities.Consts.Companion.EDITTEXT_OPTION_BEHAVIOR_TEXTAREA
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_DYNAMIC_ITEM_RELOAD_VIEW
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_DYNAMIC_TYPE_OPTION
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_CHECKBOX
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_DATE
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_DYNAMIC_TEXT
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_FILEUPLOAD
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_NUMBER
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_OPTION
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_FORM_ITEM_TYPE_TEXT
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_ITEM_ERROR_MESSAGE
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_ITEM_FILE_NAME
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_ITEM_OPTION_DEPENDS_ON
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_ITEM_OPTION_TYPE
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_ITEM_SOCIAL_LOGIN
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_SOCIAL_LOGIN_FACEBOOK
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_SOCIAL_LOGIN_LINKEDIN
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_ADDRESS_BOOK
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_ATTACHMENT
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_DOCUMENT
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_IMAGE
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_INTERNAL_CONTACT
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_MULTISIGN
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_POSITION
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_PROFILE
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_SIGN
import io.eldadex.flowsdk.utilities.Consts.Companion.FLOW_STACK_ITEM_TYPE_TEXT
import io.eldadex.flowsdk.utilities.Consts.Companion.ITEM_OPTION_FILE
import io.eldadex.flowsdk.utilities.Consts.Companion.ITEM_SELECTED_CONTACTS
import io.eldadex.flowsdk.utilities.Consts.Companion.OPTION_BEHAVIOR
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.utilities.Utils.Companion.DP
import io.eldadex.flowsdk.utilities.Utils.Companion.persistIncomingFile
import io.eldadex.flowsdk.utils.FacebookPrefUtils
import io.eldadex.flowsdk.utils.linkedinhelper.LinkedinPrefUtils
import io.eldadex.flowsdk.views.FileView
import io.eldadex.flowsdk.views.TutorialFragmentView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.eldadex.flowsdk.widgets.flow.FlowAttachmentView
import io.eldadex.flowsdk.widgets.flow.FlowContactView
import io.eldadex.flowsdk.widgets.flow.FlowDate
import io.eldadex.flowsdk.widgets.flow.FlowEditText
import io.eldadex.flowsdk.widgets.flow.FlowFileUpload
import io.eldadex.flowsdk.widgets.flow.FlowImagePickerView
import io.eldadex.flowsdk.widgets.flow.FlowImageView
import io.eldadex.flowsdk.widgets.flow.FlowMultiSignPickerView
import io.eldadex.flowsdk.widgets.flow.FlowPickerView
import io.eldadex.flowsdk.widgets.flow.FlowPositionView
import io.eldadex.flowsdk.widgets.flow.FlowSignPickerView
import io.eldadex.flowsdk.widgets.flow.FlowSocialLoginView
import io.eldadex.flowsdk.widgets.flow.FlowSpinner
import io.eldadex.flowsdk.widgets.flow.FlowSwitch
import io.eldadex.flowsdk.widgets.flow.FlowTextArea
import io.eldadex.flowsdk.widgets.flow.FlowTextView
import io.eldadex.flowsdk.widgets.flow.FlowValidatedItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

class TutorialFragment : Fragment(),
    DatePickerDialog.OnDateSetListener, FileView, TutorialFragmentView {

    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult branch on them, so each must stay distinct. PHOTO_CODE is used by
     * both the signature pad and the document camera, and one branch handles both results, reading
     * the same "image_hash" extra.
     */
    private val PHOTO_CODE = 101
    private val MULTISIGN_CODE = 102
    private val CONTACTS_CODE = 103
    private val REQUEST_READ_CONTACTS = 104
    private val CONTACT_PICKER_REQUEST = 105
    private val FILE_PICKER_CODE = 106
    private val SOCIAL_LOGIN = 107
    private val TEXTAREA_CODE = 108
    private val GALLERY_IMAGE = 109
    private val REQUEST_READ_EXTERNAL_STORAGE = 110
    private val REQUEST_POSITION = 111

    /**
     * The view and stack item targeted by the last user action. Each handler that starts another
     * screen, a permission request or a location lookup sets both first, because the later
     * callbacks (onActivityResult, the location callbacks, onDateSet and the upload and download
     * callbacks) write to this pair and dereference it with !!. A second action before the first
     * returns redirects the first result.
     */
    var currentView: View? = null
    var currentItem: FlowStackItem? = null

    /**
     * Read from the arguments in onCreate and used only in log messages.
     */
    private var pageNumber: Int? = null
    /**
     * Sent with every dynamic field configuration request. It is assigned in onCreate only when
     * arguments exist, so a fragment built without newInstance fails when a dynamic item asks for
     * configuration.
     */
    private lateinit var flowId: String

    /**
     * Supplies the stack items that onCreateView renders and that checkDependencies scans. It is
     * read with !! in onCreateView, so the FLOW_STEP argument is required.
     */
    private var flowStep: FlowStep? = null
    /**
     * Inputs that validatePage checks and, when updateItem is true, copies into the activity.
     * getInputViewByKey also searches them when a dependency reset or a dynamic configuration
     * targets a key.
     */
    private val inputViews: MutableList<FlowValidatedItem> = ArrayList()
    /**
     * Views that validatePage checks without storing a value. Their values are stored by the click
     * and result handlers instead.
     */
    private val pickerViews: MutableList<FlowPickerView> = ArrayList()
    /**
     * Text labels paired with a Mustache template. compileLabels renders them against the
     * activity's results.
     */
    private val labelViews: MutableList<TemplateTextView> = ArrayList()

    /**
     * Receives Facebook login results only because onActivityResult forwards every result to it
     * before anything else runs.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * The container that receives every item view. It is assigned only when the step has stack
     * items, which is why validatePage looks up error texts inside a try block.
     */
    private lateinit var fragmentView: View
    /**
     * Shared by location lookups, uploads and dynamic configuration requests. Each success or
     * error path of those operations dismisses or cancels it.
     */
    private lateinit var progress: CustomProgressDialog
    private lateinit var tutorialFragmentPresenter: TutorialFragmentPresenter
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Photo picker launcher for the gallery option. It is registered in onCreate because AndroidX
     * requires registerForActivityResult to be called before the fragment is started.
     */
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    // Revalidates the page (and stores the values) whenever an edit text changes
    private val textChangedWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            validatePage(true)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * When READ_CONTACTS is missing, this only requests it. onRequestPermissionsResult then starts
     * the picker with an empty selection, so the contacts already chosen reach the picker only
     * when the permission was granted before.
     */
    private fun checkContactPermissionsAndStartPicker(selectedContacts: String) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                REQUEST_READ_CONTACTS
            )
        } else {
            startContactsPicker(selectedContacts)
        }
    }

    /**
     * Mirrors the contacts check. If ACCESS_FINE_LOCATION is granted later, pickLocation runs from
     * onRequestPermissionsResult, and a denial leaves the position item untouched.
     */
    private fun checkLocationPermissionAndPick() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_POSITION
            )
        } else {
            pickLocation()
        }
    }

    /**
     * Handles the updates requested by pickLocation for the position item held in currentItem and
     * currentView.
     */
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Only the first location of a non-empty batch is used. An empty batch falls back to
            // the last known location.
            if (locationResult.locations.isNotEmpty()) {
                val location = locationResult.getLocations().get(0)
                if (location != null) {
                    // Stored as "latitude,longitude" in Double.toString form, for example
                    // 45.46,9.19 becomes "45.46,9.19". setTutorialItemView then hands this string
                    // to FlowPositionView.
                    setTutorialItem(
                        currentItem!!.key,
                        location.latitude.toString() + "," + location.longitude.toString()
                    )
                    setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
                }
            } else {
                getLastKnownLocation()
            }
            // Updates are removed after the first batch, so each pick yields at most one fix. The
            // progress is cancelled here even while getLastKnownLocation is still pending, and
            // that lookup cancels it again when it finishes.
            stopLocationUpdates()
            progress.cancel()
        }
    }

    /**
     * Uses the provider's cached location. A null result stores nothing, and both success and
     * failure close the progress dialog.
     */
    private fun getLastKnownLocation() {
        fusedLocationClient.lastLocation.addOnSuccessListener {
            if (it != null) {
                setTutorialItem(
                    currentItem!!.key,
                    it.latitude.toString() + "," + it.longitude.toString()
                )
                setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
            }
            progress.cancel()
        }.addOnFailureListener {
            progress.cancel()
        }
    }

    /**
     * Only LinkedIn gets an intent, carrying the client id and secret from the item options.
     * Facebook and any other social type return null, because Facebook logs in through its own
     * LoginButton and the caller stops on null.
     */
    private fun getSocialIntent(item: FlowStackItem): Intent? {
        val type = item.getOption("social_type")
        return if (type == FLOW_SOCIAL_LOGIN_LINKEDIN) {
            val intent = Intent(activity, LinkedinLoginActivity::class.java)
            intent.putExtra(
                "linkedin_client_id",
                item.getOption("linkedin_client_id")
            )
            intent.putExtra(
                "linkedin_client_secret",
                item.getOption("linkedin_client_secret")
            )
            intent
        } else if (type == FLOW_SOCIAL_LOGIN_FACEBOOK) {
            null
        } else {
            null
        }
    }

    /**
     * Creates the view for one stack item by its type, wires its click handlers, adds it to the
     * page container and registers it for validation. An item type with no matching branch adds
     * nothing. The page is revalidated after every item, so the main button's alpha always
     * reflects the items built so far.
     */
    private fun handleStackItem(item: FlowStackItem, v: View) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
        )

        // The margins are raw pixels, not dp. The branches that declare their own MATCH_PARENT
        // params shadow these and keep no margins.
        params.setMargins(20, 20, 20, 20)
        when (item.type) {
            FLOW_STACK_ITEM_TYPE_TEXT -> {
                val view = FlowTextView(requireActivity(), params)
                // The item's value is the label's template. It stays unrendered until
                // compileLabels runs after all items are built.
                labelViews.add(TemplateTextView(view, item.value))
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_IMAGE -> {
                val view = FlowImageView(requireActivity(), params)

                // The image id in the item value is passed to ImageManager with a "0/" prefix.
                // setTutorialItemView builds preview URLs the same way.
                val url = ImageManager.prepareOptimizedImageUrl("0/" + item.value)
                Glide.with(requireActivity())
                    .load(url)
                    .into(view)

                // Only the exact string "true" in the "zoomable" option makes the image open full
                // screen, identified by the same image id.
                if (item.getOption("zoomable") == "true") {
                    view.setOnClickListener {
                        val intent = Intent(activity, FullScreenImageActivity::class.java)
                        intent.putExtra("image_id", item.value)
                        startActivity(intent)
                    }
                }
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_ATTACHMENT -> {
                // Attachments drop the 20px margins used by other items.
                params.setMargins(0, 0, 0, 0)
                val view = FlowAttachmentView(requireActivity(), params, item)
                // Called before the click handler is set, so an attachment already marked as read
                // shows its time and read status when the page opens.
                setTutorialItemView(item.key, view, item.type)
                // Clicking marks the attachment as filled right away and downloads it. The
                // presenter reports back to this fragment as FileView, and onFileDownloaded then
                // stores the download time as the item's value.
                view.setOnClickListener { v2 ->
                    (v2 as FlowAttachmentView).setFilled(true)
                    currentItem = item
                    currentView = v2
                    val presenter = DocumentPresenter(null)
                    val id = item.getOption(FLOW_ITEM_FILE_NAME)
                    // An empty file name option skips the download, so the item stays marked
                    // filled but no time is stored.
                    if (id != "") {
                        presenter.getDocument(
                            id,
                            requireActivity(),
                            progress,
                            this,
                            false
                        )
                    }
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_SIGN -> {
                // The signature pad returns "image_hash" under PHOTO_CODE, which sets the picker
                // as filled and shows the preview.
                val view = FlowSignPickerView(requireActivity(), params, item.required)
                // A prefilled value is stored before setTutorialItemView, so the preview appears
                // at once. Storing it also resets dependents and revalidates.
                if (item.fill != null) {
                    setTutorialItem(item.key, item.fill)
                }
                setTutorialItemView(item.key, view, item.type)
                view.setOnClickListener { v2 ->
                    val intent = Intent(activity, SignatureActivity::class.java)
                    currentView = v2
                    currentItem = item
                    startActivityForResult(intent, PHOTO_CODE)
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_MULTISIGN -> {
                // Full-width params replace the shared ones for this view.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                val view = FlowMultiSignPickerView(requireActivity(), params, item.required)
                if (item.fill != null) {
                    setTutorialItem(item.key, item.fill)
                }
                setTutorialItemView(item.key, view, item.type)
                // Only the inner button starts signing. It passes the item's file option to
                // MultiSignActivity, and the "hash" it returns is stored under MULTISIGN_CODE.
                view.findViewById<Button>(R.id.button_multisign).setOnClickListener {
                    val intent = Intent(activity, MultiSignActivity::class.java)
                    intent.putExtra(ITEM_OPTION_FILE, item.getOption(ITEM_OPTION_FILE))
                    currentView = view
                    currentItem = item
                    startActivityForResult(intent, MULTISIGN_CODE)
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_DOCUMENT,
            FLOW_STACK_ITEM_TYPE_PROFILE -> {
                // Document and profile items share one picker view. The flag lets
                // FlowImagePickerView tell them apart.
                val isProfile = item.type == FLOW_STACK_ITEM_TYPE_PROFILE
                val view =
                    FlowImagePickerView(
                        requireActivity(),
                        params,
                        isProfile,
                        item.getOption("hint"),
                        item.required
                    )
                if (item.fill != null) {
                    setTutorialItem(item.key, item.fill)
                }
                setTutorialItemView(item.key, view, item.type)
                // Only the literal "true" enables each source. When both or neither are enabled
                // the bottom sheet offers a choice, and when one is enabled it opens directly.
                val useCamera = item.getOption("useCamera") == "true"
                val useGallery = item.getOption("useGallery") == "true"
                view.setOnClickListener { v2 ->
                    currentView = v2
                    currentItem = item

                    // Any exception thrown while opening a source is printed and swallowed, so the
                    // click does nothing visible in that case.
                    try {
                        if (useCamera && useGallery) {
                            openCameraGallerySheet(item)
                        } else if (useGallery) {
                            openGallery()
                        } else if (useCamera) {
                            openPhotoCamera(item)
                        } else {
                            openCameraGallerySheet(item)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_INTERNAL_CONTACT -> {

                // Internal contacts open ContactsActivity without the local address book flag, and
                // the result comes back under CONTACTS_CODE.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )

                val view =
                    FlowContactView(
                        requireActivity(),
                        params,
                        item,
                        item.options
                    )
                setTutorialItemView(item.key, view, item.type)
                view.findViewById<Button>(R.id.add_contacts).setOnClickListener {
                    val intent = Intent(activity, ContactsActivity::class.java)
                    // The current stored selection, or "" when none exists, is passed so that the
                    // picker can show it. custom_url is added only when the option is not blank.
                    intent.putExtra("max_length", item.getOption("max_length"))
                    intent.putExtra(
                        ITEM_SELECTED_CONTACTS,
                        ((activity as TutorialActivity).getTutorialItem(item.key)) ?: ""
                    )
                    if (!item.getOption("custom_url").isBlank()) {
                        intent.putExtra("custom_url", item.getOption("custom_url"))
                    }
                    currentView = view
                    currentItem = item
                    startActivityForResult(intent, CONTACTS_CODE)
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_POSITION -> {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                // Clicking the button checks the location permission and starts a single location
                // pick. The result arrives in locationCallback or getLastKnownLocation.
                val view = FlowPositionView(requireActivity(), params, item, item.options)
                setTutorialItemView(item.key, view, item.type)
                view.findViewById<Button>(R.id.add_contacts).setOnClickListener {
                    currentView = view
                    currentItem = item
                    checkLocationPermissionAndPick()
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_STACK_ITEM_TYPE_ADDRESS_BOOK -> {

                // Uses the same contact view as internal contacts, but picks from the device
                // address book after a READ_CONTACTS check. Results arrive under
                // CONTACT_PICKER_REQUEST.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )

                val view =
                    FlowContactView(
                        requireActivity(),
                        params,
                        item,
                        item.options
                    )
                setTutorialItemView(item.key, view, item.type)
                view.findViewById<Button>(R.id.add_contacts).setOnClickListener {
                    currentView = view
                    currentItem = item
                    // The stored value is a comma list of "name|id" style entries.
                    // startContactsPicker passes only the part after the first "|" of each entry
                    // to the picker.
                    checkContactPermissionsAndStartPicker(
                        ((activity as TutorialActivity).getTutorialItem(item.key)) ?: ""
                    )
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_FORM_ITEM_TYPE_TEXT, FLOW_FORM_ITEM_TYPE_NUMBER -> {
                // With the textarea behavior, typing happens in TextAreaActivity and the text
                // returns under TEXTAREA_CODE. Otherwise the text watcher revalidates and stores
                // the value on each edit.
                val input: FlowEditText = if (item.getOption(OPTION_BEHAVIOR) == EDITTEXT_OPTION_BEHAVIOR_TEXTAREA) {
                    val inputTextArea = FlowTextArea(requireActivity(), params, item)
                    // Passes the item value as placeholder and the current fill as the starting
                    // text. onActivityResult updates the fill, so reopening shows the last text.
                    inputTextArea.setOnClickListener { v1 ->
                        val intent = Intent(context, TextAreaActivity::class.java)
                        currentView = v1
                        currentItem = item
                        if (item.value != null) {
                            intent.putExtra("placeholder", item.value)
                        }
                        if (item.fill != null) {
                            intent.putExtra("value", item.fill)
                        }
                        startActivityForResult(intent, TEXTAREA_CODE)
                    }
                    inputTextArea
                } else {
                    val inputText = FlowEditText(requireActivity(), params, item)
                    // Only plain inputs get the watcher, so the textarea's value is stored only
                    // through its activity result.
                    inputText.addTextChangedListener(textChangedWatcher)
                    inputText
                }

                // Storing the fill before addInputItemToView lets setTutorialItemView put the
                // stored text into the field.
                if (item.fill != null) {
                    setTutorialItem(item.key, item.fill)
                }

                addInputItemToView(item, input, v as ViewGroup, false)

            }
            FLOW_FORM_ITEM_TYPE_DATE -> {
                // initializeDateItem creates and prefills the view. addInputItemToView then
                // registers it for validation and adds its error text.
                addInputItemToView(
                    item,
                    initializeDateItem(item, params, v as ViewGroup),
                    v,
                    false
                )
            }
            // Option items register themselves as inputs inside initializeOptionItem.
            FLOW_FORM_ITEM_TYPE_OPTION -> initializeOptionItem(item, params, v as ViewGroup)
            FLOW_FORM_ITEM_TYPE_FILEUPLOAD -> {
                // The upload button opens a system file chooser. onActivityResult copies the
                // chosen file to the cache and uploads it, and onFileUploaded appends the returned
                // hash to the item's value.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                val view = FlowFileUpload(requireActivity(), params, item)
                setTutorialItemView(item.key, view, item.type)
                view.findViewById<Button>(R.id.upload_file).setOnClickListener {
                    currentItem = item
                    currentView = view
                    val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                    chooseFile.type = "*/*"
                    val mime = item.getOption("mime")
                    if (!mime.isBlank()) {
                        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mime.split(",").toTypedArray())
                    }
                    // The chooser title is fixed English text.
                    val intent = Intent.createChooser(chooseFile, "Choose a file")
                    startActivityForResult(intent, FILE_PICKER_CODE)
                }
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
            FLOW_FORM_ITEM_TYPE_CHECKBOX -> {
                // The switch is seeded from the item's fill and value. The fill is stored right
                // away, even when it is null, so the activity always holds an entry for this key.
                val view = FlowSwitch(
                    requireActivity(),
                    item.required,
                    item.options,
                    item.fill,
                    item.value,
                    item.key
                )
                setTutorialItem(item.key, item.fill)
                // A toggle stores the literal strings "true" or "false" and then, through
                // setTutorialItem, resets dependents and revalidates.
                view.switch.setOnCheckedChangeListener { _, isChecked ->
                    setTutorialItem(item.key, if (isChecked) "true" else "false")
                }
                setTutorialItemView(item.key, view, item.type)
                inputViews.add(view)
                (v as ViewGroup).addView(view)
                // The error text is tagged with the item key, which validatePage uses with
                // findViewWithTag to show or hide it. It starts hidden.
                val error = TextView(context)
                error.text = item.getOption(FLOW_ITEM_ERROR_MESSAGE)
                error.tag = item.key
                error.setPadding((DP * 10).toInt(), 0, 0, 0)
                val textParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                // The negative top margin pulls the error up under the switch. Unlike
                // addInputItemToView, this text also gets 10dp of left padding.
                textParams.setMargins(25, -35, 20, 10)
                error.layoutParams = textParams
                error.visibility = View.GONE
                error.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_color))
                // With a blank message the error view is never added, so validatePage finds no
                // tagged view and only the button alpha reflects the failure.
                if (!item.getOption(FLOW_ITEM_ERROR_MESSAGE).isBlank()) {
                    v.addView(error)
                }
            }
            FLOW_FORM_ITEM_TYPE_DYNAMIC_TEXT -> {
                // A dynamic item renders as a date or an option according to its type option, and
                // that subtype is what the configuration request sends. Any other subtype falls
                // back to the item's own type and adds no view.
                val type: String =
                    when (item.getOption(FLOW_ITEM_OPTION_TYPE)) {
                        FLOW_FORM_ITEM_TYPE_DATE -> {
                            addInputItemToView(
                                item,
                                initializeDateItem(item, params, v as ViewGroup),
                                v,
                                true
                            )
                            FLOW_FORM_ITEM_TYPE_DATE
                        }
                        FLOW_FORM_ITEM_DYNAMIC_TYPE_OPTION -> {
                            initializeOptionItem(item, params, v as ViewGroup)
                            FLOW_FORM_ITEM_DYNAMIC_TYPE_OPTION
                        }
                        else -> {
                            item.type
                        }
                    }
                // The progress stays up until onDynamicFieldConfiguration or its error callback
                // dismisses it. The request sends everything stored so far, or an empty map when
                // the activity holds no results.
                progress.show()
                tutorialFragmentPresenter.getDynamicFieldConfiguration(
                    flowId,
                    type,
                    item.key,
                    (activity as TutorialActivity).tutorialResults ?: HashMap()
                )
            }
            // Social login items show a connect or disconnect label. A connected account's token
            // is kept inside the item's JSON fill under "user_token".
            FLOW_ITEM_SOCIAL_LOGIN -> {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                val view = FlowSocialLoginView(requireActivity(), params, item, item.options)
                setTutorialItemView(item.key, view, item.type)
                val socialButton = view.findViewById<ImageView>(R.id.social_button)
                val type = item.getOption("social_type")
                if (type == FLOW_SOCIAL_LOGIN_FACEBOOK) {
                    val loginButton =
                        view.findViewById<LoginButton>(R.id.login_button)
                    // Setting the fragment routes the login button's activity result to this
                    // fragment, where onActivityResult forwards it to callbackManager.
                    loginButton.setFragment(this)

                    loginButton.registerCallback(
                        callbackManager,
                        object :
                            FacebookCallback<LoginResult> {
                            override fun onCancel() {
                                Log.d("FBLOGIN", "Cancel")
                            }

                            override fun onError(error: FacebookException) {
                                Log.d("FBLOGIN", "ERROR", error)
                            }

                            override fun onSuccess(loginResult: LoginResult) {
                                Log.d(
                                    "FBLOGIN",
                                    "ho fatto il login"
                                )
                                // The token is kept both in FacebookPrefUtils and in the item's
                                // fill JSON under "user_token". The button click reads the former,
                                // and the stored value carries the latter.
                                val token = loginResult.accessToken.token.toString()
                                FacebookPrefUtils.putToken(activity, token)
                                setTutorialItem(item.key, item.setJsonFillProperty("user_token", token))
                                view.setLabel(R.string.disconnect)
                            }
                        })


                    // Restores the connection state from the fill. A stored token is copied to the
                    // preferences and the fill is stored again. With no token, the preferences are
                    // cleared and the SDK is logged out, so the label starts as connect.
                    val facebookToken = item.getJsonFillProperty("user_token")
                    if (!facebookToken.isBlank()) {
                        FacebookPrefUtils.putToken(activity, facebookToken)
                        setTutorialItem(item.key, item.fill)
                        view.setLabel(R.string.disconnect)
                    } else {
                        FacebookPrefUtils.putToken(activity, "")
                        LoginManager.getInstance().logOut()

                        view.setLabel(R.string.connect)
                    }

                    // When the SDK reports that no token is current, this clears the preferences
                    // and the item's stored value and switches the label to connect. The activity
                    // check skips the preference and value writes when the fragment is detached.
                    val fbTracker: AccessTokenTracker =
                        object : AccessTokenTracker() {
                            public override fun onCurrentAccessTokenChanged(
                                oldAccessToken: AccessToken?, currentAccessToken: AccessToken?
                            ) {
                                if (currentAccessToken == null) {
                                    Log.d("FBLOGIN", "ho fatto logout")
                                    if (activity != null) {
                                        FacebookPrefUtils.putToken(
                                            activity,
                                            ""
                                        )
                                        setTutorialItem(item.key, null)
                                    }
                                    view.setLabel(R.string.connect)
                                }
                            }
                        }

                    // The click decides by the token in the preferences, not by the fill. An empty
                    // token starts a native-only login through the hidden LoginButton, and a
                    // present token logs out and clears the preferences.
                    socialButton.setOnClickListener {
                        currentItem = item
                        currentView = view
                        val fbToken = FacebookPrefUtils.getToken(activity)
                        if (fbToken.isBlank()) {
                            LoginManager.getInstance().loginBehavior = LoginBehavior.NATIVE_ONLY
                            // The SDK keeps one permission list, which each set call replaces,
                            // so the read and publish permissions go in one call.
                            loginButton.setPermissions(
                                listOf(
                                    "email",
                                    "public_profile",
                                    "pages_read_user_content",
                                    "pages_manage_posts"
                                )
                            )
                            loginButton.performClick()
                        } else {
                            // This branch only clears the preferences and the label. The stored
                            // item value is cleared by the token tracker above when the SDK
                            // reports the token gone.
                            FacebookPrefUtils.putToken(activity, "")
                            LoginManager.getInstance().logOut()

                            view.setLabel(R.string.connect)
                        }

                    }
                } else if (type == FLOW_SOCIAL_LOGIN_LINKEDIN) {
                    // LinkedIn reuses the same button with its own image.
                    socialButton.setImageResource(R.drawable.linkedin_button)
                    socialButton.setOnClickListener {
                        // A token in the fill means connected, so the click disconnects by
                        // clearing the stored value. Otherwise it starts the login screen, whose
                        // result under SOCIAL_LOGIN stores the token.
                        if (!item.getJsonFillProperty("user_token").isBlank()) {
                            setTutorialItem(item.key, null)
                            view.setLabel(R.string.connect)
                        } else {
                            // getSocialIntent gives null for anything other than LinkedIn. The
                            // handler then returns before touching currentItem.
                            val intent = getSocialIntent(item)
                            if (intent == null) {
                                return@setOnClickListener
                            }
                            currentView = view
                            currentItem = item
                            startActivityForResult(intent, SOCIAL_LOGIN)
                        }
                    }
                }
                // Social items are validated as pickers. Their value is set only by the login and
                // logout paths.
                pickerViews.add(view)
                (v as ViewGroup).addView(view)
            }
        }

        // Revalidating after each item keeps the main button's alpha up to date even when an item
        // stores nothing.
        validatePage(false)
    }

    /**
     * The view gets this fragment as its date listener, so a picked date arrives in onDateSet and
     * then setDateItem.
     */
    private fun initializeDateItem(item: FlowStackItem, params: LinearLayout.LayoutParams, v: ViewGroup): FlowDate {
        val view = FlowDate(requireActivity(), params, item, this)
        // setDateItem writes to currentItem and currentView, so both must point at this date
        // before the prefill below runs.
        currentView = view
        currentItem = item
        // A prefilled date is stored through setDateItem, which stores it as epoch seconds and
        // shows it in the view.
        if (view.getDateValues() != null) {
            setDateItem(
                view.getDateValues()!![0],
                view.getDateValues()!![1],
                view.getDateValues()!![2]
            )
        }
        // Clicking retargets currentItem and currentView before showing the picker, so that the
        // chosen date goes to this item.
        view.setOnClickListener { v2 ->
            currentView = v2
            currentItem = item
            (v2 as FlowDate).showPicker()
        }

        return view
    }

    /**
     * The spinner's current value is shown from storage under the option type, even for dynamic
     * items, because setTutorialItemView branches on the type it is given. Selection changes go to
     * TutorialOptionItemListener with the container and this fragment.
     */
    private fun initializeOptionItem(item: FlowStackItem, params: LinearLayout.LayoutParams, v: ViewGroup) {
        val view = FlowSpinner(requireActivity(), params, item)
        setTutorialItemView(item.key, view, FLOW_FORM_ITEM_TYPE_OPTION)
        view.setOnSpinnerSelectedItem(TutorialOptionItemListener(v, item, this))
        // Views inside the spinner that hold templated text are registered as labels, all using
        // the option item's value as their template.
        for (labelView in view.getCompilableViews()) {
            labelViews.add(TemplateTextView(labelView, item.value))
        }
        inputViews.add(view)
        v.addView(view)
    }

    /**
     * Sheet ids 0 and 1 map to camera and gallery. Dismissing the sheet without a choice does
     * nothing.
     */
    private fun openCameraGallerySheet(item: FlowStackItem) {
        BottomSheet.Builder(requireActivity())
            .sheet(0, getString(R.string.fromCamera))
            .sheet(1, getString(R.string.fromGallery))
            .listener { _, which ->
                when (which) {
                    0 -> openPhotoCamera(item)
                    1 -> openGallery()
                }
            }
            .show()
    }

    /**
     * Restricted to images. The result arrives in the pickMedia callback registered in onCreate,
     * not in onActivityResult.
     */
    private fun openGallery() {
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * The camera screen gets the item's hint, type, title and description. It returns "image_hash"
     * under PHOTO_CODE.
     */
    private fun openPhotoCamera(item: FlowStackItem) {
        val intent = Intent(activity, DocumentPhotoActivity::class.java)
        intent.putExtra("hint", item.getOption("hint"))
        intent.putExtra("type", item.type)
        intent.putExtra("title", item.getOption("title"))
        intent.putExtra("description", item.getOption("description"))
        startActivityForResult(intent, PHOTO_CODE)
    }

    /**
     * Shows the progress and requests high-accuracy updates every 10 seconds, but no faster than
     * every 5. locationCallback removes them after the first batch.
     */
    private fun pickLocation() {
        Log.i("FlowLocation", "picking location")
        progress.show()
        val locationRequest = LocationRequest.create()?.apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        if (locationRequest != null) {
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Shows the stored value of a key in its view, doing nothing when the activity holds no value
     * for that key. The view type is chosen by the type argument, so the caller must pass the type
     * that matches the view.
     */
    private fun setTutorialItemView(key: String, v: View, type: String?) {
        val value = (activity as TutorialActivity).getTutorialItem(key) ?: return

        when (type) {
            // Image-based items hide the picker button and description and load the stored image
            // id into the preview. An empty string leaves the picker as it is.
            FLOW_STACK_ITEM_TYPE_SIGN, FLOW_STACK_ITEM_TYPE_PROFILE, FLOW_STACK_ITEM_TYPE_DOCUMENT -> {
                if (value.isNotEmpty()) {
                    v.findViewById<ImageView>(R.id.document_picker_button).visibility =
                        View.GONE
                    v.findViewById<TextView>(R.id.document_description).visibility =
                        View.GONE
                    val previewView = v.findViewById<ImageView>(R.id.preview)
                    previewView.visibility = View.VISIBLE

                    val url = ImageManager.prepareOptimizedImageUrl("0/$value")
                    Glide.with(requireActivity())
                        .load(url)
                        .apply(RequestOptions().override(0))
                        .into(previewView)
                }
            }
            // For a plain input with the text watcher, setText fires afterTextChanged and so runs
            // validatePage(true).
            FLOW_FORM_ITEM_TYPE_NUMBER, FLOW_FORM_ITEM_TYPE_TEXT -> (v as EditText).setText(value)
            // The stored value here is the download time set by onFileDownloaded. Showing it marks
            // the attachment as read and filled.
            FLOW_STACK_ITEM_TYPE_ATTACHMENT -> {
                v.findViewById<TextView>(R.id.document_time).text = value
                v.findViewById<TextView>(R.id.document_read_status).text =
                    getString(R.string.status_read)
                v.findViewById<ImageView>(R.id.status_icon).visibility = View.VISIBLE
                (v as FlowAttachmentView).setFilled(true)
            }
            FLOW_FORM_ITEM_TYPE_DATE -> {
                (v as FlowDate).setValue(value)
            }
            // The stored "latitude,longitude" string is handed to the position view, which is also
            // marked filled.
            FLOW_STACK_ITEM_TYPE_POSITION -> {
                (v as FlowPositionView).setFilled(true)
                v.setPickedPosition(value)
            }
            FLOW_FORM_ITEM_TYPE_OPTION -> {
                (v as FlowSpinner).setSpinnerValue(value)
            }
        }
    }

    /**
     * Opens the local address book picker with the ids of the already selected contacts.
     */
    private fun startContactsPicker(selectedContacts: String) {
        val intent = Intent(activity, ContactsActivity::class.java)
        intent.putExtra("fromLocalAddressBook", true)

        var contactsString = ""
        if (!selectedContacts.isBlank()) {
            // Each comma entry must contain a "|", because the part after the first "|" is taken
            // as the id. For example "Ann|12,Bob|34" becomes "12,34", and an entry without "|"
            // throws.
            val contactsArray = selectedContacts.split(",")
            for (c in contactsArray) {
                val id: String = c.split("|")[1]
                if (!contactsString.isBlank()) {
                    contactsString += ","
                }
                contactsString += id
            }
        }
        intent.putExtra(ITEM_SELECTED_CONTACTS, contactsString)
        startActivityForResult(intent, CONTACT_PICKER_REQUEST)
    }

    /**
     * Stops the updates requested by pickLocation. locationCallback calls this after its first
     * batch.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Registers an input for validation, adds it with its error text and, for dynamic items, a
     * reload link. setTutorialItemView receives the item's own type, so a dynamic item's stored
     * value is not shown here.
     */
    fun addInputItemToView(
        item: FlowStackItem,
        input: FlowEditText,
        v: ViewGroup,
        isDynamic: Boolean
    ) {
        val type = if (item.type == FLOW_FORM_ITEM_TYPE_DYNAMIC_TEXT) {
            item.getOption(FLOW_ITEM_OPTION_TYPE)
        } else {
            item.type
        }
        // The stored value must be shown before the input is added to inputViews and the page. A
        // text input's watcher then validates the page without this field.
        setTutorialItemView(item.key, input, item.type)
        inputViews.add(input)
        v.addView(input)
        // The error text is tagged with the item key so that validatePage can find it, and it is
        // added only when the error message option is not blank.
        val error = TextView(context)
        error.text = item.getOption(FLOW_ITEM_ERROR_MESSAGE)
        error.tag = item.key
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
        )
        // The negative top margin places the error just under the input. The reload link below
        // reuses the same params object.
        params.setMargins(25, -35, 20, 10)
        error.layoutParams = params
        error.visibility = View.GONE
        error.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_color))
        if (!item.getOption(FLOW_ITEM_ERROR_MESSAGE).isBlank()) {
            v.addView(error)
        }

        // The reload link shows the progress and requests the configuration again with the dynamic
        // item's own type, not its subtype. The link is added only when its text option is not
        // blank.
        if (isDynamic) {
            val reloadText = TextView(context)
            reloadText.text = item.getOption(FLOW_DYNAMIC_ITEM_RELOAD_VIEW)
            reloadText.layoutParams = params
            reloadText.paintFlags = reloadText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            reloadText.setTextColor(io.eldadex.flowsdk.utils.Utils.getPrimaryColor(requireContext()))
            reloadText.setOnClickListener {
                progress.show()
                tutorialFragmentPresenter.getDynamicFieldConfiguration(
                    flowId,
                    item.type,
                    item.key,
                    (activity as TutorialActivity).tutorialResults ?: HashMap()
                )
            }
            if (!item.getOption(FLOW_DYNAMIC_ITEM_RELOAD_VIEW).isBlank()) {
                v.addView(reloadText)
            }
        }
    }

    /**
     * Runs after every stored change. Each item whose depends_on option lists the changed key is
     * reset by type: a dynamic item requests its configuration again, and date, text, number and
     * option items are cleared.
     */
    fun checkDependencies(key: String) {
        if (flowStep != null && flowStep!!.stackItems != null) {
            val stackItems: Array<FlowStackItem> = flowStep!!.stackItems!!
            for (item in stackItems) {
                val view = getInputViewByKey(item.key)
                // The option is split on commas, so "a,b" makes the item depend on "a" and "b". A
                // blank option becomes [""] and matches only an empty key.
                val deps: List<String> =
                    item.getOption(FLOW_ITEM_OPTION_DEPENDS_ON).split(",")
                if (deps.contains(key)) {
                    val type: String = item.type
                    // The new configuration is requested with the current results, including the
                    // value that just changed. This request does not show the progress dialog.
                    if (type == FLOW_FORM_ITEM_TYPE_DYNAMIC_TEXT) {
                        val id: String = item.getOption(FLOW_ITEM_OPTION_TYPE)
                        tutorialFragmentPresenter.getDynamicFieldConfiguration(
                            flowId,
                            id,
                            item.key,
                            (activity as TutorialActivity).tutorialResults ?: HashMap()
                        )
                    } else if (type == FLOW_FORM_ITEM_TYPE_DATE) {
                        // Clearing through setTutorialItem checks this item's own dependents too,
                        // so resets cascade down the depends_on chain.
                        setTutorialItem(item.key, null)
                    } else if (type == FLOW_FORM_ITEM_TYPE_NUMBER || type == FLOW_FORM_ITEM_TYPE_TEXT) {
                        // Text and number items store "" rather than null, and their view is
                        // cleared too when it is found among the inputs.
                        setTutorialItem(item.key, "")
                        (view as FlowEditText?)?.setValue("")
                    } else if (type == FLOW_FORM_ITEM_TYPE_OPTION) {
                        (view as FlowSpinner).setValue(null)
                    }
                }
            }
        }
    }

    /**
     * Renders every label's Mustache template against the activity's results and sets the output
     * as HTML text. Labels with a null template keep their text, and onCreateView calls this once
     * after building all items.
     */
    fun compileLabels() {
        labelViews.forEach { labelView ->
            val templateString = labelView.template
            if (templateString != null) {
                val template = Mustache.compiler().compile(templateString)
                val view: FlowTextView = labelView.view
                val text = template.execute(
                    (activity as TutorialActivity).tutorialResults
                )
                Utils.setHtmlText(view, text)
            }
        }
    }

    /**
     * Linear search that returns the first input with the key, or null. Pickers are not searched.
     */
    fun getInputViewByKey(key: String): FlowValidatedItem? {
        for (view in inputViews) {
            if (view.key == key) {
                return view
            }
        }
        return null
    }

    /**
     * Every result goes to the Facebook callback manager first, whatever its code. Only RESULT_OK
     * results are then routed by request code to the item in currentItem and currentView, and the
     * page is revalidated afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_CODE) {
                // The camera and signature screens return the stored image id as "image_hash". A
                // failed cast of currentView is printed and the result is dropped.
                val hash: String? = data!!.getStringExtra("image_hash")
                if (id > 0 && hash != null) {
                    try {
                        (currentView as FlowPickerView).setFilled(true)
                        setTutorialItem(currentItem!!.key, hash)
                        setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
                        currentView!!.findViewById<ImageView>(R.id.document_picker_button).visibility = View.GONE
                    } catch (e: TypeCastException) {
                        e.printStackTrace()
                    }
                }
            }
            // A gallery result is copied into the cache directory and uploaded. onFileUploaded
            // later stores the returned hash for the current item.
            if (requestCode == GALLERY_IMAGE) {
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        progress.show()
                        val file = persistIncomingFile(uri, requireActivity().contentResolver, requireActivity().cacheDir)
                        FilePresenter(this).fileUpload(file, "")
                    }
                }
            } else if (requestCode == MULTISIGN_CODE) {
                // The returned "hash" is stored. The sign button is then disabled, its background
                // removed, and it is relabelled with a check mark, so the multisign item cannot be
                // opened again.
                try {
                    val hash: String? = data!!.getStringExtra("hash")
                    (currentView as FlowMultiSignPickerView).setFilled(true)
                    setTutorialItem(currentItem!!.key, hash)
                    setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
                    val multisignButton = currentView!!.findViewById<Button>(R.id.button_multisign)
                    multisignButton.text = requireContext().getString(R.string.sign_completed) + "   \u2713"
                    multisignButton.isEnabled = false
                    multisignButton.background = null
                } catch (e: TypeCastException) {
                    e.printStackTrace()
                }
            } else if (requestCode == CONTACTS_CODE || requestCode == CONTACT_PICKER_REQUEST) {
                // Both contact pickers return a comma list under "selected_ids". Splitting ""
                // gives [""], which is turned into an empty list, so no selection counts as zero
                // contacts and unfills the view.
                val strIds: String? = data!!.getStringExtra("selected_ids")
                Log.i("PhoneNumbers", "selected exit $strIds")
                var list: List<String> = strIds!!.split(",")
                if (list.size == 1 && list[0].isBlank()) {
                    list = emptyList()
                }
                (currentView as FlowContactView).setFilled(!list.isEmpty())
                (currentView as FlowContactView).setPickedContactsString(list.size)
                // The raw string is stored, so an empty selection stores "" rather than null.
                setTutorialItem(currentItem!!.key, strIds)
            } else if (requestCode == FILE_PICKER_CODE) {
                // Same flow as the gallery branch: the chosen file is copied into the cache and
                // uploaded, and the hash is appended in onFileUploaded.
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        progress.show()
                        val file = persistIncomingFile(uri, requireActivity().contentResolver, requireActivity().cacheDir)
                        FilePresenter(this).fileUpload(file, "")
                    }
                }
            } else if (requestCode == SOCIAL_LOGIN) {
                // LinkedinLoginActivity leaves the token in LinkedinPrefUtils. It is written into
                // the item's fill JSON under "user_token", stored, and the view is switched to
                // disconnect.
                if (currentItem?.getOption("social_type") == FLOW_SOCIAL_LOGIN_LINKEDIN) {
                    val payload: String? = currentItem?.setJsonFillProperty("user_token", LinkedinPrefUtils.getToken(activity))
                    setTutorialItem(currentItem!!.key, payload)
                    currentView?.findViewById<TextView>(R.id.text)!!.setText(R.string.disconnect)
                    (currentView as FlowSocialLoginView).setLabel(R.string.disconnect)
                }
            } else if (requestCode == TEXTAREA_CODE) {
                // The text is put into the view, into the item's fill (so reopening the textarea
                // starts from it) and into the activity.
                val text: String? = data!!.getStringExtra("value")
                (currentView as FlowEditText).setText(text)
                if (currentItem != null) {
                    currentItem!!.fill = text
                }
                setTutorialItem(currentItem!!.key, text)
            }

            validatePage(false)
        }
    }

    /**
     * Everything created here is needed before onCreateView builds the items. Registering
     * pickMedia here also meets the AndroidX rule that launchers are registered before the
     * fragment starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance. The step is read with an unchecked cast, so a
        // missing FLOW_STEP fails later in onCreateView.
        if (arguments != null) {
            flowId = requireArguments().getString(FLOW_ID)!!
            pageNumber = requireArguments().getInt(PAGE_NUM)
            flowStep = requireArguments().getSerializable(FLOW_STEP) as FlowStep
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        progress = CustomProgressDialog(activity, false)
        tutorialFragmentPresenter = TutorialFragmentPresenter(this)

        // Uploads the chosen image like the gallery and file branches of onActivityResult. A null
        // uri means the picker was closed and nothing happens.
        pickMedia =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                // Callback is invoked after the user selects a media item or closes the
                // photo picker.
                if (uri != null) {
                    progress.show()
                    val file = persistIncomingFile(uri, requireActivity().contentResolver, requireActivity().cacheDir)
                    FilePresenter(this@TutorialFragment).fileUpload(file, "")
                }
            }
    }

    /**
     * Builds every stack item in order into the fragment container and then renders the labels. A
     * step without stack items leaves fragmentView unassigned and shows only the inflated layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_base_tutorial, container, false)
        if (flowStep!!.stackItems != null) {
            fragmentView = view.findViewById(R.id.fragment_container)
            val stackItems: Array<FlowStackItem> = flowStep!!.stackItems ?: emptyArray()
            val length: Int = stackItems.size
            for (i in 0 until length) {
                val item: FlowStackItem = stackItems[i]
                handleStackItem(item, fragmentView)
            }
        }
        // The labels are rendered only after all items have stored their prefilled values, so the
        // templates see those values.
        compileLabels()
        return view
    }

    /**
     * The month from the picker is zero-based, matching what Calendar.set expects in setDateItem.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        setDateItem(year, month, day)
    }

    /**
     * The configuration arrives off the main thread, so the UI work runs on the UI thread. Only
     * option fields get new items and an updated view, and the progress is dismissed for every
     * field type.
     */
    override fun onDynamicFieldConfiguration(
        response: FlowStackItem,
        fieldId: String,
        fieldType: String,
    ) {
        requireActivity().runOnUiThread {
            if (fieldType == FLOW_FORM_ITEM_DYNAMIC_TYPE_OPTION) {
                val selectView = getInputViewByKey(fieldId) as FlowSpinner?
                selectView?.setItems(response.items)
                selectView?.updateView(response)
            }
            progress.dismiss()
        }
    }

    /**
     * Closes the progress and forwards the error to the SDK-wide callback when one is set.
     */
    override fun onDynamicFieldConfigurationError(error: FlowSdkError) {
        progress.dismiss()
        FutureSdk.callback?.onError(error)
    }

    /**
     * The download's timestamp is in milliseconds and becomes the attachment item's stored value
     * as a 12-hour "hh.mm" time. For example 13:05 becomes "01.05", which setTutorialItemView then
     * shows as the read time.
     */
    override fun onFileDownloaded(f: File, mime: String, timestamp: String?) {
        requireActivity().runOnUiThread {
            val sdf = SimpleDateFormat("hh.mm")
            val time = timestamp!!.toLong()
            val netDatetime = sdf.format(Date(time))
            setTutorialItem(currentItem!!.key, netDatetime)
            setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
        }
    }

    /**
     * A response without a parsable "hash" leaves the hash as "". The result is used according to
     * the class of currentView, so currentView must still point at the view that started the
     * upload.
     */
    override fun onFileUploaded(json: String?, isImage: Boolean?) {
        var hash = ""
        try {
            hash = JSONObject(json).getString("hash")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (currentView is FlowFileUpload) {
            requireActivity().runOnUiThread {
                if (currentItem != null) {
                    // File upload items collect hashes in the item's value field. For example ""
                    // becomes "h1", and a second upload makes "h1,h2". The whole list is stored
                    // each time.
                    var uploadedHashes = currentItem!!.value
                    if (uploadedHashes == null) {
                        uploadedHashes = ""
                    }
                    if (uploadedHashes.isBlank()) {
                        uploadedHashes = hash
                    } else {
                        uploadedHashes += ",$hash"
                    }
                    currentItem!!.value = uploadedHashes
                }
                (currentView as FlowFileUpload).setFilled(true)
                (currentView as FlowFileUpload).setFileUploaded(currentItem?.value)
                setTutorialItem(currentItem!!.key, currentItem?.value)
                progress.dismiss()
            }
        } else if (currentView is FlowPickerView && id > 0 && hash != null) {
            // Image pickers store the single returned hash and show it as the preview, the same
            // way as the PHOTO_CODE result.
            try {
                (currentView as FlowPickerView).setFilled(true)
                setTutorialItem(currentItem!!.key, hash)
                setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
                currentView!!.findViewById<ImageView>(R.id.document_picker_button).visibility = View.GONE
            } catch (e: TypeCastException) {
                e.printStackTrace()
            }
            progress.dismiss()
        }
    }

    /**
     * Only closes the progress, so the item keeps its previous value and state.
     */
    override fun onFileUploadedError(t: Throwable?) {
        t?.printStackTrace()
        progress.dismiss()
    }

    /**
     * A grant resumes the action that asked for it. A denial or an empty result array does
     * nothing, leaving the item unchanged.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContactsPicker("")
            }
        }

        if (requestCode == REQUEST_POSITION) {
            if (grantResults.isEmpty()) {
                return
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickLocation()
            }
        }
    }

    /**
     * Stores a date as Unix seconds at local midnight. Calendar.set leaves the current
     * milliseconds in place, and the division by 1000 drops them, so for example 1,500 ms yields
     * "1".
     */
    fun setDateItem(year: Int, month: Int, day: Int) {
        val instance: Calendar = Calendar.getInstance()
        instance.set(year, month, day, 0, 0, 0)

        setTutorialItem(
            currentItem!!.key,
            (instance.getTimeInMillis() / 1000).toString()
        )
        setTutorialItemView(currentItem!!.key, currentView!!, currentItem!!.type)
    }

    /**
     * Every value change takes this order: store in the activity, reset the items that depend on
     * the key (dynamic requests then see the new value), then revalidate the page to update the
     * button.
     */
    fun setTutorialItem(key: String, value: String?) {
        updateTutorialItem(key, value)
        checkDependencies(key)
        validatePage(false)
    }

    /**
     * Revalidates when the pager shows this page, so the shared button reflects this page's state.
     * Any exception, such as when no TutorialActivity is attached yet, is logged instead of
     * thrown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.i("TutorialIT", "page  " + pageNumber + " visible")
            try {
                validatePage(false)
            } catch (e: Exception) {
                Log.i("TutorialIT", "page  " + pageNumber + " visible but not ok")
            }
        }
    }

    /**
     * Writes to the activity without dependency checks or validation. validatePage uses this
     * instead of setTutorialItem, because setTutorialItem calls validatePage again.
     */
    fun updateTutorialItem(key: String, value: String?) {
        (activity as TutorialActivity).setTutorialItem(key, value)
    }

    /**
     * Returns true only when every input and every picker validates. The activity's main button is
     * dimmed to 0.2 alpha on failure and restored to 1.0 on success, and each input's tagged error
     * text is shown or hidden.
     */
    fun validatePage(updateItem: Boolean): Boolean {
        var valid = true
        for (flowItem: FlowValidatedItem? in inputViews) {
            val vi = flowItem as FlowValidatedItem
            var errorTextView: TextView? = null
            // findViewWithTag returns null when no error text was added, and the catch covers
            // fragmentView not yet being assigned. Either way only the error text is skipped.
            try {
                errorTextView = fragmentView.findViewWithTag<TextView>(vi.getItemKey())
            } catch (e: Exception) {
            }

            if (!vi.validate()) {
                valid = false
                errorTextView?.visibility = View.VISIBLE
            } else {
                errorTextView?.visibility = View.GONE
                // With updateItem true, as from the text watcher, only inputs that validate have
                // their value copied to the activity. An invalid edit therefore leaves the
                // previous stored value.
                if (updateItem) {
                    updateTutorialItem(vi.getItemKey(), vi.getValue())
                }
            }
        }
        // Pickers only affect the overall result. Their errors are shown by the picker views
        // themselves, if at all.
        for (pickerView: FlowPickerView? in pickerViews) {
            val picker: FlowPickerView = pickerView as FlowPickerView
            if (!picker.validate()) {
                valid = false
            }
        }
        Log.i("TutorialIT", "is valid for page " + pageNumber + ": " + valid)
        if (valid) {
            (activity as TutorialActivity).findViewById<Button>(R.id.button).alpha = 1.0f
        } else {
            (activity as TutorialActivity).findViewById<Button>(R.id.button).alpha = 0.2f
        }
        return valid
    }

    override fun onFileDownloadedError(t: Throwable?) {
    }

    /**
     * Pairs a label view with its raw template. A null template makes compileLabels skip the
     * label.
     */
    inner class TemplateTextView(
        val view: FlowTextView,
        val template: String?
    )

    companion object {
        private const val PAGE_NUM = "PAGE_NUM"
        private const val FLOW_STEP = "FLOW_STEP"
        private const val FLOW_ID = "FLOW_ID"

        /**
         * Packs the page number, step and flow id into the arguments that onCreate reads. The step
         * must be Serializable, because it is stored with putSerializable.
         */
        fun newInstance(pageNumber: Int, flowStep: FlowStep, flowId: String): TutorialFragment {
            val fragment = TutorialFragment()
            val args = Bundle()
            args.putInt(PAGE_NUM, pageNumber)
            args.putString(FLOW_ID, flowId)
            args.putSerializable(FLOW_STEP, flowStep)
            fragment.arguments = args
            return fragment
        }
    }
}
