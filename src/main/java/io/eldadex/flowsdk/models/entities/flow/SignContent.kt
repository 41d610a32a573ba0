/*
 * Holds an image string that Gson maps to the JSON key "image", in an open, Serializable class.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class SignContent : Serializable {
    @Expose
    @SerializedName("image") var image: String = ""
}
