/*
 * Gson model for a share URL, left empty when the JSON omits it.
 */
package io.eldadex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShareResponse {
    @SerializedName("shareUrl")
    @Expose
    var shareUrl: String = ""
}
