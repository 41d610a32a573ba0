/*
 * Gson model of a signature's content, holding its image string, which is empty by default.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class SignContent {
    @Expose
    @SerializedName("image")
    var image: String = ""
}
