/*
 * Screen that lists chat actions from ChatActionsPresenter in a two-column grid and runs the one
 * the user taps. Depending on its type, a tap opens the photo picker, the camera, a file picker or
 * a pool screen, starts a flow through CommandExecutor, or returns the action's attachment data to
 * the caller at once. Picked images and files go to SendMessagePresenter for upload, and
 * onFileUploaded turns the upload reply into a group message sent through the same presenter. A
 * shared progress dialog is shown while the list loads and during uploads.
 */
package io.eldadex.flowsdk.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.greysonparrelli.permiso.Permiso

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.managers.ImageManager
import io.eldadex.flowsdk.models.MessageManagement
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.chatactions.Attachments
import io.eldadex.flowsdk.models.entities.chatactions.ChatAction
import io.eldadex.flowsdk.presenters.ChatActionsPresenter
import io.eldadex.flowsdk.presenters.SendMessagePresenter
import io.eldadex.flowsdk.views.ChatActionsView
import io.eldadex.flowsdk.views.SendMessageView
import io.eldadex.flowsdk.widgets.CustomProgressDialog

import org.json.JSONException
import org.json.JSONObject

class ChatActionChooserActivity : AppCompatActivity(),
	ChatActionsView, SendMessageView {

	private val REQUEST_CODE_PICKFILE = 1003
	private val REQUEST_CODE_POOL = 1004


	/**
	 * Values matched against ChatAction.type in performAction; a type not listed here makes a tap
	 * do nothing.
	 */
	private val CONST_ACTION_ALBUM = "album"
	private val CONST_ACTION_CAMERA = "camera"
	private val CONST_ACTION_FILEPICKER = "filepicker"
	private val CONST_ACTION_POOLPICKER = "poolpicker"
	private val CONST_ACTION_SELFPOOLPICKER = "selfpoolpicker"
	private val CONST_ACTION_ATTACHMENT = "attachment"
	private val CONST_ACTION_FLOW = "flow"

	private lateinit var viewManager: GridLayoutManager
	private lateinit var viewAdapter: ChatActionsAdapter
	private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
	private lateinit var pickFile: ActivityResultLauncher<String>
	private lateinit var poolActivityLauncher: ActivityResultLauncher<Intent>
	private lateinit var takePicture: ActivityResultLauncher<Uri>
	/**
	 * Content URI where the camera writes its photo, created in onCreate so it exists before any
	 * camera action runs.
	 */
	private lateinit var imageUri: Uri

	private lateinit var recyclerView: RecyclerView

	private lateinit var chatActions: Array<ChatAction>
	/**
	 * Width and height in pixels of each grid cell, computed from the root layout in
	 * onAttachmentLoaded.
	 */
	private lateinit var elementSize: Pair<Int, Int>
	private lateinit var sendMessagePresenter: SendMessagePresenter

	private var dialog: CustomProgressDialog? = null

	/**
	 * Adapter that sizes every cell to elementSize and sends taps back to the activity's
	 * performAction.
	 */
	class ChatActionsAdapter(private val actions: Array<ChatAction>,
	                         private val elementSize: Pair<Int, Int>,
	                         private val activity: ChatActionChooserActivity)
		: RecyclerView.Adapter<ChatActionsAdapter.ViewHolder>() {
		class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
			var view = view
			var name: TextView? = view.findViewById<View>(R.id.action_name) as TextView
			var image: ImageView? = view.findViewById<View>(R.id.action_image) as ImageView
		}

		override fun getItemCount(): Int {
			return actions.size
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.name!!.text = actions[position].name

			// ImageManager turns the icon reference into a loadable URL before Glide loads it as a
			// bitmap.
			val imagePath = ImageManager.prepareMediaUrl(
				actions[position].icon
			)


			Glide.with(activity)
				.asBitmap()
				.load(imagePath)
				.into(holder.image!!)
			// The listener captures position at bind time; rebinding replaces it, so each cell
			// runs the action it currently shows.
			holder.view.setOnClickListener {
				activity.performAction(actions[position])
			}
		}

		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
		): ChatActionsAdapter.ViewHolder {
			val layoutInflater = LayoutInflater.from(parent.context)
			val view = layoutInflater.inflate(R.layout.actions_list_element, parent, false)
			// The size is written into the element_container's params object, and that same object
			// is then set on the inflated root view.
			val element = view.findViewById<ViewGroup>(R.id.element_container)
			val params = element.layoutParams
			params.width = elementSize.first
			params.height = elementSize.second
			view.layoutParams = params
			return ViewHolder(view)
		}

	}

	private fun performAction(action: ChatAction) {
		when (action.type) {
			CONST_ACTION_ALBUM -> {
				pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
			}

			CONST_ACTION_CAMERA -> {
				// Permiso asks through the activity set in onResume; the picture is taken only
				// when every requested permission is granted, and a rationale request is answered
				// at once with no explanation shown.
				Permiso.getInstance()
					.requestPermissions(object : Permiso.IOnPermissionResult {
						override fun onPermissionResult(resultSet: Permiso.ResultSet) {
							if (resultSet.areAllPermissionsGranted()) {

								takePicture.launch(imageUri)
							}
						}

						override fun onRationaleRequested(
							callback: Permiso.IOnRationaleProvided,
							vararg permissions: String?
						) {
							callback.onRationaleProvided()
						}
					}, Manifest.permission.CAMERA)
			}

			CONST_ACTION_FILEPICKER -> {
				pickFile.launch("*/*")
			}

			CONST_ACTION_POOLPICKER -> {
				val intent = Intent(this@ChatActionChooserActivity, PoolFolderActivity::class.java)

				poolActivityLauncher.launch(intent)
			}

			CONST_ACTION_SELFPOOLPICKER -> {
				val intent = Intent(this@ChatActionChooserActivity, FilePoolActivity::class.java)
				// Opens FilePoolActivity directly with pool id "0" and the action name as title,
				// skipping the folder screen that poolpicker opens.
				intent.putExtra("poolId", "0")
				intent.putExtra("title", action.name)
				intent.putExtra("fromChat", true)
				poolActivityLauncher.launch(intent)
			}

			CONST_ACTION_FLOW -> {
				CommandExecutor.executeTutorial(action.attachment_id, this@ChatActionChooserActivity)
			}

			CONST_ACTION_ATTACHMENT -> {
				// Returns the action's attachment hash, type and body to the caller as RESULT_OK,
				// with no upload.
				val intent = Intent()
				intent.putExtra("hash", action.attachment_id)
				intent.putExtra("type", action.attachment_type)
				intent.putExtra("body", action.body)
				setResult(RESULT_OK, intent)
				finish()
			}
		}
	}

	private fun fileUploadAsyncFromUri(
		fileUri: Uri,
		mimeType: String,
		isImage: Boolean,
		context: Context
	) {
		sendMessagePresenter.fileUploadFromUri(fileUri, mimeType, isImage, context)
	}

	/**
	 * Creates the dialog on first use, so every caller shares one instance.
	 */
	fun getProgressDialog(): CustomProgressDialog {
		if (dialog == null) {
			dialog = CustomProgressDialog(this, false)
		}
		return dialog!!
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The dialog stays up until onAttachmentLoaded or onAttachmentError dismisses it.
		getProgressDialog().show()
		setContentView(R.layout.activity_chat_action_chooser)

		setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
		findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
		ChatActionsPresenter(this).getAttachments(false)
		sendMessagePresenter = SendMessagePresenter(this)

		// Each launcher is registered here in onCreate, before the activity is started, as the
		// Activity Result API requires.
		pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
			if (uri != null && uri.path != null) {
				getProgressDialog().show()
				fileUploadAsyncFromUri(uri, "image/jpeg", true, this)
			} else {
				Toast.makeText(this, getString(R.string.gallery_error), Toast.LENGTH_LONG).show()
			}
			// The caller gets RESULT_CANCELED after any photo pick, picked or not; uploaded files
			// reach the chat as messages sent in onFileUploaded, not as result data.
			setResult(Activity.RESULT_CANCELED)
			finish()
		}

		// The authority is packageName plus ".fileprovider", which must match the provider
		// declared for the app.
		imageUri = FileProvider.getUriForFile(
			this,
			applicationContext.packageName + ".fileprovider",
			ImageManager.createImageFile(this)
		)

		takePicture = registerForActivityResult(
			ActivityResultContracts.TakePicture()
		) { result ->
			// Without a photo taken (result false) nothing is uploaded.
			if (result) {
				getProgressDialog().show()
				fileUploadAsyncFromUri(imageUri, "image/jpeg", true, this)
			}
			setResult(Activity.RESULT_CANCELED)
			finish()
		}

		pickFile =
			registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
				// Handle the returned Uri
				if (uri != null) {
					// Files from the generic picker are sent as application/octet-stream and
					// marked non-image, which later gives a message of type file.
					fileUploadAsyncFromUri(uri, "application/octet-stream", false, this)
				} else {
					Toast.makeText(this, getString(R.string.file_error), Toast.LENGTH_LONG).show()
				}
				setResult(Activity.RESULT_CANCELED)
				finish()
			}

		poolActivityLauncher =
			registerForActivityResult(
				ActivityResultContracts.StartActivityForResult()
			) { result ->
				if (result?.resultCode == Activity.RESULT_OK) {
					val data = result.data!!

					val intent = Intent()
					intent.putExtra("hash", data.getStringExtra("hash"))
					intent.putExtra("body", data.getStringExtra("filename"))
					intent.putExtra("mime", data.getStringExtra("mime"))
					setResult(RESULT_OK, intent)
					finish()
				}
			}
	}

	override fun onResume() {
		super.onResume()
		// Permiso asks for permissions through the activity on screen.
		Permiso.getInstance().setActivity(this)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults)
	}

	/**
	 * The dialog is closed before the screen finishes, since CustomProgressDialog closes nothing
	 * for a finishing activity.
	 */
	override fun finish() {
		dialog?.dismiss()
		super.finish()
	}

	override fun onAttachmentLoaded(attachments: Attachments?) {
		getProgressDialog().dismiss()
		val root = findViewById<ConstraintLayout>(R.id.root)
		chatActions = attachments!!.attachments
		viewManager = GridLayoutManager(this, 2)


		// Each cell takes half the root's width and a quarter of its height; for a 1080 by 1920
		// root each cell is 540 by 480.
		val columnWidth = root.width / 2
		val rowHeight = root.height / 4

		elementSize = Pair(columnWidth, rowHeight)

		viewAdapter = ChatActionsAdapter(chatActions, elementSize, this)
		recyclerView = findViewById<RecyclerView>(R.id.actions).apply {
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			setHasFixedSize(true)

			// use a grid layout manager
			layoutManager = viewManager

			// specify the adapter
			adapter = viewAdapter

		}
	}

	override fun onAttachmentError(t: Throwable?) {
		getProgressDialog().dismiss()
		// The screen closes without setting a result, so the caller gets the default
		// RESULT_CANCELED.
		t?.printStackTrace()
		finish()
	}

	/**
	 * Callbacks for sent messages and group reads do nothing on this screen.
	 */
	override fun onMessageSent() {

	}

	override fun onMessageSentError(t: Throwable?) {

	}


	override fun onFileUploaded(uploadResponse: String, isImage: Boolean) {
		try {
			// Expects a JSON reply with filename, hash and mime; a missing key throws
			// JSONException, which only dismisses the dialog and sends nothing.
			val json = JSONObject(uploadResponse)
			val filepath = json.getString("filename")
			val mediaId = json.getString("hash")
			val mimeType = json.getString("mime")
			getProgressDialog().dismiss()
			val msgType = if (isImage) "image" else "file"
			// Builds a group message typed image or file by isImage, carrying the filename, the
			// hash as media id, the mime type and the login user's lastname; the other arguments
			// are empty, zero or null.
			val message = MessageManagement.createMessage(
				msgType,
				"group",
				filepath,
				"0",
				"0",
				mediaId,
				"",
				"",
				"",
				"",
				"",
				0,
				UsersManagement.getLoginUser().lastname,
				"",
				"",
				null,
				mimeType
			)
			sendMessagePresenter.sendMessage(message)
		} catch (e: JSONException) {
			e.printStackTrace()
			getProgressDialog().dismiss()
		}
	}

	override fun onFileUploadedError(t: Throwable) {
		// An upload failure only logs and dismisses the dialog; no message is sent.
		t.printStackTrace()
		getProgressDialog().dismiss()
	}

	override fun onGroupReadSent() {

	}

	override fun onGroupReadError(t: Throwable?) {

	}


}
