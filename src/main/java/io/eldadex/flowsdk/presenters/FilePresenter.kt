/*
 * Uploads local files to the server as multipart requests and downloads server files by hash into
 * the app's private files directory, reporting each outcome to a FileView. Both upload entry
 * points end in the RequestBody overload, which runs the request on the io scheduler, delivers on
 * the main thread and keeps the subscription in compositeDisposable. A download first offers a
 * local copy through Utils.openFile and only fetches over the network when that returns false. A
 * fetched body is written to disk, then media-scanned, and the view is notified; a failure at any
 * stage dismisses the progress dialog and reports onFileDownloadedError.
 */
package io.eldadex.flowsdk.presenters

import android.app.Activity
import android.media.MediaScannerConnection
import android.util.Log
import android.widget.Toast

import com.greysonparrelli.permiso.Permiso

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.networking.core.RetrofitSingleton
import io.eldadex.flowsdk.presenters.base.BasePresenter
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.utils.ConstServer
import io.eldadex.flowsdk.views.FileView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.NoSuchElementException

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Okio

class FilePresenter(view: FileView?) : BasePresenter(view) {
    /**
     * The file's own name becomes the multipart filename, and mediaType becomes the content type
     * of the file part.
     */
    fun fileUpload(file: File?, mediaType: String) {
        checkCompositeDisposable()
        val body = RequestBody.create(
                MediaType.parse(mediaType),
                file
        )

        fileUpload(body, file!!.name)
    }

    fun fileDownload(fileHash: String, fileName: String, activity: Activity, progress: CustomProgressDialog, mime: String, share: Boolean) {
        // The extension is the text after the last dot with a dot added, so "report.final.pdf"
        // gives ".pdf". A name with no dot, such as "notes", gives ".notes", because split returns
        // the whole name as its only element.
        val extension =
                try {
                    val ext = fileName.split(".")
                    "." + ext.last()
                } catch (e: NoSuchElementException) {
                    e.printStackTrace()
                    ""
                }

        // The local copy is keyed by hash plus extension, for example hash "ab12" and "a.pdf" give
        // filesDir/ab12.pdf, so later calls for the same hash look at the same file.
        val file = File(activity.filesDir, fileHash + extension)
        // When openFile returns true, nothing is downloaded and no progress dialog is shown.
        if (!Utils.openFile(file, mime, activity, view as FileView?, share, fileName)) {
            Permiso.getInstance().setActivity(activity)
            progress.show()
            // The hash is appended to mediaUrl as it is, with no separator added.
            val url = ConstServer.mediaUrl + fileHash
            try {
                // A GET-style call with no body and no extra headers; the first lambda handles a
                // response and the second handles transport failure.
                RetrofitSingleton.getInstance().makeGenericRequest(url, null, HashMap(), { call: Call, response: Response ->
                    try {
                        // A blank mime is replaced by the one Utils.getMimeType derives from the
                        // file, and stays blank if that returns null.
                        var fileMime = mime
                        if (fileMime.isBlank())
                            fileMime = Utils.getMimeType(file, activity) ?: fileMime
                        // createNewFile does nothing if the file already exists; the Okio sink
                        // opened next still overwrites its contents from the start.
                        file.createNewFile()
                        val sink = Okio.buffer(Okio.sink(file))
                        sink.writeAll(response.body()!!.source())
                        sink.close()
                        progress.dismiss()

                        // If the file is missing, the scan, the chooser and the view callback are
                        // all skipped.
                        if (!file.exists()) return@makeGenericRequest


                        MediaScannerConnection.scanFile(
                                activity,
                                arrayOf(file.toString()),
                                arrayOf(fileMime)
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")

                            // The chooser opens only after the scan completes, and only when the
                            // file is not being shared.
                            if (!share)
                                Utils.openFileChooser(file, fileMime, activity, fileName)

                        }

                        (view as FileView?)?.onFileDownloaded(
                                file,
                                fileMime,
                                System.currentTimeMillis().toString()
                        )
                    } catch (e: Exception) {
                        // Any exception while writing, including a null body, ends the download
                        // without a scan or chooser.
                        e.printStackTrace()
                        progress.dismiss()
                        (view as FileView?)?.onFileDownloadedError(e)
                    }
                }, { call, e ->
                    activity.runOnUiThread {
                        // The failure callback posts to the UI thread before touching the dialog
                        // and showing the toast.
                        progress.dismiss()
                        Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show()
                        (view as FileView?)?.onFileDownloadedError(e)
                    }
                })
            } catch (e: Exception) {
                // This catches exceptions thrown while the request is being set up, as distinct
                // from failures reported through the callback.
                e.printStackTrace()
                progress.dismiss()
                (view as FileView?)?.onFileDownloadedError(e)
            }
        }
    }

    /**
     * The multipart request carries the file under the part name "file", plus the filename and a
     * fixed createDocument of "1", both as text/plain.
     */
    fun fileUpload(requestFile: RequestBody, filename: String) {
        checkCompositeDisposable()
        val body = MultipartBody.Part.createFormData(
                "file",
                filename,
                requestFile
        )

        val fileName = RequestBody.create(
                MediaType.parse("text/plain"),
                filename
        )

        val createDocument = RequestBody.create(
                MediaType.parse("text/plain"),
                "1"
        )

        // subscribeOn puts the network call on the io scheduler whatever its position in the
        // chain, and observeOn sends both handlers to the main thread.
        compositeDisposable!!.add(
                RetrofitSingleton.getInstance().apiService!!
                        .fileMimeUpload(body, fileName, createDocument)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response -> handleResponseFileUploaded(response) }) { throwable -> handleErrorOnFileUploaded(throwable) }
        )
    }

    /**
     * response.string() reads the whole body at once. The second argument to onFileUploaded is
     * always false here.
     */
    private fun handleResponseFileUploaded(response: ResponseBody) {
        try {
            (view as FileView).onFileUploaded(response.string(), false)
        } catch (e: IOException) {
            e.printStackTrace()
            // The read error is rewrapped, keeping only its message and losing its original type
            // and stack trace.
            handleErrorOnFileUploaded(Throwable(e.message))
        }
    }

    private fun handleErrorOnFileUploaded(throwable: Throwable) {
        (view as FileView).onFileUploadedError(throwable)
    }
}
