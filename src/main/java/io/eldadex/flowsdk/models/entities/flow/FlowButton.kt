/*
 * Button attached to a flow step, with label, style, action and value strings that all default to
 * empty. It implements Serializable, so it can be written with Java serialization as part of a
 * FlowStep.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowButton : Serializable {

    @Expose
    @SerializedName("label")
    var label: String = ""

    @Expose
    @SerializedName("style")
    var style: String = ""

    @Expose
    @SerializedName("action")
    var action: String = ""

    @Expose
    @SerializedName("value")
    var value: String = ""

}
