/*
 * Serializable signature entry made of an id string and a nested SignContent object, which is null
 * when absent.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class Sign : Serializable {
    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("content")
    @Expose
    var content: SignContent? = null

}
