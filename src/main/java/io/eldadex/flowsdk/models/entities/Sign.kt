/*
 * Gson model holding a signature's optional content; it is open so it can be subclassed.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Sign {
    @Expose
    @SerializedName("content")
    var content: SignContent? = null
}
