/*
 * Gson-mapped form section holding a title and an array of FlowFormItemField. Gson fills these
 * private fields by reflection, and this class declares no accessors for them.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowFormItem : Serializable {

    @Expose
    @SerializedName("title")
    private var title: String = ""

    @Expose
    @SerializedName("items")
    private var items: Array<FlowFormItemField> = emptyArray()

}
