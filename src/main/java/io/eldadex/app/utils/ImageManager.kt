/*
 * Builds Glide URLs for server media with an authentication header attached. Both public helpers
 * join a server base URL with a relative path and pass the result to prepareUrl. prepareUrl picks
 * the header by login type: SSO logins send a Bearer token from SSOManager, and all other logins
 * send the SDK API key in a "token" header.
 */
package io.eldadex.app.utils

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.LazyHeaders
import io.eldadex.app.FutureApplication
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.utils.ConstServer

class ImageManager {

    companion object {

        // from a relative url like /user/123.jpg
        fun prepareMediaUrl(imagePath: String): GlideUrl {
            // No separator is added between the base and the path, so the path's leading slash
            // supplies it.
            return prepareUrl(ConstServer.mediaUrl + imagePath)
        }
        // from a relative url like /user/123.jpg
        fun prepareOptimizedImageUrl(imagePath: String): GlideUrl {
            return prepareUrl(ConstServer.optimizedImageUrl + imagePath)
        }

        private fun prepareUrl(url: String): GlideUrl {
            val context = FutureApplication.getInstance().applicationContext
            var headers: Headers
            if (Utils.hasSSOLogin(context)) {
                // The header value is fixed when the URL is built, so a token that changes later
                // does not update a GlideUrl that already exists.
                headers = LazyHeaders.Builder().addHeader("Authorization", "Bearer ${SSOManager.getInstance().getTokenSync()}").build()
            }
            else {
                headers = LazyHeaders.Builder().addHeader("token", FutureSdk.apiKey).build()
            }

            return GlideUrl(url, headers)
        }
    }
}
