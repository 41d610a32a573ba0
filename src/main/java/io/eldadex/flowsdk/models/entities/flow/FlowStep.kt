/*
 * One step of a flow, made of type, title and time strings, an optional button and an ordered
 * array of stack items. Like FlowButton and FlowStackItem, it implements Serializable.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowStep : Serializable {

    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("title")
    var title: String = ""

    @Expose
    @SerializedName("time")
    var time: String = ""

    /**
     * Null when the step JSON has no button key.
     */
    @Expose
    @SerializedName("button")
    var button: FlowButton? = null

    @Expose
    @SerializedName("stack_items")
    var stackItems: Array<FlowStackItem> = emptyArray()

}
