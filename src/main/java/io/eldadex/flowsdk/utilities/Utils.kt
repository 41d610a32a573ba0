/*
 * Static helpers in a companion object for unit conversion, error mapping, MIME detection,
 * keyboard and dialog handling, and opening or saving files. openFile is the main path for a
 * downloaded file: it settles a MIME type, sends images to openImageFromFile and everything else
 * to openFileChooser, then reports the file to the FileView. openFileChooser routes PDFs and
 * images to in-app viewers and other types to a system chooser. The only shared mutable state is
 * the dip-to-pixel cache, which lasts for the life of the process.
 */
package io.eldadex.flowsdk.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.activities.FullScreenImageActivity
import io.eldadex.flowsdk.activities.PdfViewerActivity
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.views.FileView

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import org.json.JSONObject

import retrofit2.HttpException

@Suppress("DEPRECATION")
class Utils {

    companion object {

        /**
         * Keyed only by the dp value, so the pixels worked out with the first caller's context are
         * returned to later callers with any context; entries are never removed.
         */
        private val dipCache = HashMap<Float, Float>()

        /**
         * Read once, when the companion object is first initialised, from the system resources
         * rather than from a supplied context.
         */
        val DP = Resources.getSystem().displayMetrics.density // Screen density
        /**
         * applyDimension multiplies by the display density, so 16 dp at density 2.0 gives 32 px,
         * which is then cached under 16.
         */
        fun dipToPixels(context: Context, dipValue: Float): Float {
            if (dipCache.containsKey(dipValue)) {
                return dipCache[dipValue]!!
            }
            val metrics = context.resources.displayMetrics
            val pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
            dipCache[dipValue] = pixels
            return pixels
        }

        fun fileIsVideo(mime: String): Boolean {
            return mime.startsWith("video/") || mime == "application/x-mpegURL"
        }

        /**
         * For an HTTP error whose error body is JSON with a "message" string, the result takes
         * that text and the HTTP status code; for example, a 404 with {"message":"Not found"}
         * gives message "Not found" and code 404.
         */
        fun getFlowError(t: Throwable): FlowSdkError {
            val flowError = FlowSdkError()
            try {
                (t as HttpException).let {
                    val response = it.response()
                    val responseBody = response?.errorBody()
                    // A throwable that is not an HTTP error, or any missing body, non-JSON body or
                    // absent "message" key lands in the catch, which falls back to the
                    // throwable's message with code 1.
                    val string = responseBody!!.string()
                    val jObjError = JSONObject(string)
                    val error = jObjError.getString("message")
                    flowError.message = error
                    flowError.code = it.code()
                }
            } catch (e: Exception) {
                flowError.message = t.message ?: ""
                flowError.code = 1
            }
            Log.i("FlowError", "flow error message " + flowError.message)
            return flowError
        }

        /**
         * Looks up the integer array resource mdcolor_600 by name at runtime; if it is absent the
         * identifier is 0 and black is returned. Math.random() is below 1, so the index is between
         * 0 and length minus 1.
         */
        fun getMatColor(context: Context): Int {
            var returnColor = Color.BLACK
            val arrayId = context.resources
                .getIdentifier("mdcolor_600", "array", context.packageName)

            if (arrayId != 0) {
                val colors = context.resources.obtainTypedArray(arrayId)
                val index = (Math.random() * colors.length()).toInt()
                returnColor = colors.getColor(index, Color.BLACK)
                // recycle hands the TypedArray back to the system, so it must come after the last
                // read.
                colors.recycle()
            }
            return returnColor
        }

        fun getMimeType(file: File, context: Context): String? {
            val contentResolver = context.contentResolver
            val mimeTypeMap = MimeTypeMap.getSingleton()
            // Only logs; the returned type below is derived from the file name's extension, not
            // from the content resolver.
            Log.i("Filemimetype", "mime " + mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(Uri.fromFile(file))))
            // Returns the MIME type MimeTypeMap maps to the file's extension (for example
            // "image/png" for "a.png"), or null when there is none.
            return mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()))
        }

        /**
         * Both flags are boolean resources, so the host app can override them in its own
         * resources.
         */
        fun hasCustomChatDetailsBg(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.customChatDetailsBg)
        }

        fun hasCustomChatListBg(c: Context): Boolean {
            return c.resources.getBoolean(R.bool.customChatListBg)
        }

        /**
         * Does nothing for a null or finishing activity, or when no view has focus or that view
         * has no window token, because hideSoftInputFromWindow needs a token.
         */
        fun hideKeyboard(activity: Activity?) {
            if (activity != null && !activity.isFinishing) {
                val inputManager = activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocusedView = activity.currentFocus
                if (currentFocusedView != null && currentFocusedView.windowToken != null) {
                    inputManager.hideSoftInputFromWindow(
                        currentFocusedView.windowToken, 0
                    )
                }
            }
        }

        fun isApi16(): Boolean {
            return true
        }

        /**
         * The two given buttons call the given listeners, and the neutral button, labelled with
         * the cancel string, only dismisses. The builder is set up on the calling thread, and only
         * create and show go through runOnUiThread, which runs at once when already on the UI
         * thread.
         */
        fun openDialog(activity: Activity, title: String, message: String,
            button1: String, button2: String,  callback: DialogInterface.OnClickListener,
            secondCallback: DialogInterface.OnClickListener) {

            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(button1, callback)
            alertDialogBuilder.setNegativeButton(button2, secondCallback)
            alertDialogBuilder.setNeutralButton(activity.getString(R.string.cancel)) {
                    dialog, _ -> dialog.dismiss()
            }
            activity.runOnUiThread {
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }
        }



        /**
         * Single-button variant: one OK button that calls the given listener.
         */
        fun openDialog(activity: Activity, title: String, message: String,
                       callback: DialogInterface.OnClickListener) {

            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), callback)
            activity.runOnUiThread {
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }
        }

        /**
         * Returns false and does nothing when the file does not exist. An empty mimeType triggers
         * detection from the extension, with content/unknown treated as unknown; a null mimeType
         * skips detection. The detected type only decides whether the file goes to the image
         * viewer. For example, "a.png" with mimeType "" opens the image viewer, yet
         * openFileChooser and onFileDownloaded would receive the original "".
         */
        fun openFile(f: File, mimeType: String?, activity: Activity, view: FileView?, share: Boolean,
            fileName: String): Boolean {
            val mimetype = if (mimeType == "") {
                val detected = getMimeType(f, activity)
                if (detected == "content/unknown") null else detected
            } else {
                mimeType
            }
            return if (f.exists()) {
                // When share is true nothing is opened, but the FileView is still notified below.
                if (!share) {
                    if (mimetype != null && mimetype.contains("image/")) {
                        openImageFromFile(f, activity)
                    } else {
                        openFileChooser(f, mimeType, activity, fileName)
                    }
                }
                // The third argument is the current time in milliseconds, as a string.
                view?.onFileDownloaded(f, mimeType, System.currentTimeMillis().toString() + "")
                true
            } else {
                false
            }
        }


        /**
         * PDFs and any type containing "image" are checked before the system chooser and open
         * in-app activities, with the File passed as a Serializable extra.
         */
        fun openFileChooser(f: File, mimeType: String?, activity: Context, fileName: String) {
            if (mimeType != null && mimeType == "application/pdf") {
                val intent = Intent(activity, PdfViewerActivity::class.java)
                intent.putExtra("file", f)
                intent.putExtra("filename", fileName)
                activity.startActivity(intent)
                return
            }

            if (mimeType != null && mimeType.contains("image")) {
                openImageFromFile(f, activity)
                return
            }

            val intent = Intent(Intent.ACTION_VIEW)
            // With a null type the intent carries no data, so the chooser opens without a file.
            // The file goes out as a content Uri of the app's FileProvider, readable by the target.
            if (mimeType != null) intent.setDataAndType(FileProvider.getUriForFile(activity, "${FutureSdk.applicationId}.fileprovider", f), mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(R.string.choose)))
        }


        fun openImageFromFile(f: File, activity: Context) {
            val imageIntent = Intent(activity, FullScreenImageActivity::class.java)
            imageIntent.putExtra("file", f)
            activity.startActivity(imageIntent)
        }


        /**
         * Copies the content at the Uri into cacheDir under the Uri's last path segment, replacing
         * any file with that name, and returns it. Throws when the Uri has no path segments or the
         * resolver returns no stream.
         */
        fun persistIncomingFile(data: Uri, contentResolver: ContentResolver, cacheDir: File): File {
            // Keep only the last name component so the file stays inside cacheDir
            val fileName = File(data.pathSegments.last()).name
            val incomingFile = File(cacheDir, fileName)
            val inputStream: InputStream? = contentResolver.openInputStream(data)
            val outputStream = FileOutputStream(incomingFile)
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            val bytes = ByteArray(1024)
            var byteCount: Int = inputStream!!.read(bytes)

            while (byteCount > 0) {
                outputStream.write(bytes, 0, byteCount)
                byteCount = inputStream.read(bytes)
            }
            outputStream.close()
            inputStream.close()
            return incomingFile
        }

        fun setHtmlText(view: TextView, text: String) {
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks; this
            // two-argument fromHtml needs API level 24.
            view.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        }

    }
}
