/*
 * Builds server endpoint URLs; each derived getter reads the mutable BASE_URL on every access, so
 * reassigning it changes them all.
 */
package io.eldadex.flowsdk.utils

class ConstServer {

    companion object {

        var BASE_URL = "https://api-v2.sample-host.example/"

        const val defaultUrl = "https://api.sample-host.example/"

        val FACEBOOK_PAGES_URL = "https://graph.facebook.com/v3.2/me/accounts"

        val serverUrl: String
            get() = BASE_URL + "v10/"

        val optimizedImageUrl: String
            get() = serverUrl + "image/optimize/"

        val mediaUrl: String
            get() = serverUrl + "file/get/"

        fun getVideoUrl(hash: String): String {
            // For hash "abc" this gives BASE_URL + "v10/file/get/abc/seek".
            return serverUrl + "file/get/" + hash + "/seek"
        }
    }

}
