/*
 * Builds Glide URLs for server media with authentication headers and creates temporary JPEG files
 * in app storage. Both public URL builders prepend a ConstServer base to the path and pass the
 * result through prepareUrl. That method picks the header scheme from the SDK's current callback.
 */
package io.eldadex.flowsdk.managers

import android.content.Context
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.utils.ConstServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class ImageManager {
    companion object {
        private fun prepareUrl(url: String): GlideUrl {
            // Sends a Bearer SSO token when a callback exists and reports OAuth; otherwise sends
            // the SDK API key in a "token" header.
            val headers = if (FutureSdk.futureSdkCallback != null && FutureSdk.futureSdkCallback!!.usingOAuth()){
                LazyHeaders.Builder()
                    .addHeader("Authorization", "Bearer " + FutureSdk.futureSdkCallback!!.getSSOToken())
                    .build()

            } else {
                LazyHeaders.Builder()
                    .addHeader("token", FutureSdk.apiKey)
                    .build()
            }

            return GlideUrl(url, headers)
        }
        fun createImageFile(context: Context): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_${timeStamp}_"

            // createTempFile adds random characters between prefix and suffix, so calls within the
            // same second still get distinct files.
            return File.createTempFile(
                imageFileName,
                ".jpg",
                context.filesDir
            )
        }
        fun prepareMediaUrl(imagePath: String) : GlideUrl {
            // The path is appended as given, with no separator added.
            return ImageManager.prepareUrl(ConstServer.mediaUrl + imagePath)
        }
        fun prepareOptimizedImageUrl(imagePath: String) : GlideUrl {
            return ImageManager.prepareUrl(ConstServer.optimizedImageUrl + imagePath)
        }
    }
}
