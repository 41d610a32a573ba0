/*
 * A key/value pair from flow JSON whose value doubles as its display text; a null value prints as
 * an empty string rather than "null".
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable because FlowStackItem holds these. The defaults give Gson a no-argument
 * constructor; toString() is the label, which the spinner adapters show.
 */
class FlowKeyValue(
    @Expose
    @SerializedName("key")
    var key: String? = null,

    @Expose
    @SerializedName("value")
    var value: String? = null
) : Serializable {

    override fun toString(): String = value ?: ""
}
