/*
 * Writes a bitmap to a PNG file in the app cache on a background thread, then passes the file to a
 * callback on the main thread. doInBackground compresses the image and records the result in the
 * shared file field. onPostExecute reads that field afterwards, so the callback relies on the
 * write having finished first.
 */
package io.eldadex.flowsdk.utilities

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class FileFromBitmap(internal var bitmap: Bitmap?, internal var context: Context,
                      postExecute: (File)-> Unit) : AsyncTask<Void, Int, String>() {

    internal var file: File? = null

    internal var onPostExecution: (File) -> Unit = postExecute

    override fun doInBackground(vararg params: Void): String? {
        try {
            val bytes = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bytes)
            // Every run uses the same cache file name, so a later task overwrites the file an
            // earlier one wrote.
            file = File(context.cacheDir,"temporary_file.png")
            val outputStream = FileOutputStream(file)
            outputStream.write(bytes.toByteArray())
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    override fun onPostExecute(s: String?) {
        super.onPostExecute(s)
        // file stays null when the bitmap is null or compressing or writing throws, so the
        // callback is not called on failure.
        file?.let(onPostExecution)
    }



}
