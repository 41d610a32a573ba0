/*
 * Gson-mapped description of one form field: required flag, placeholder, type, key, default value,
 * length limit, pattern and a key-value list. Every field is private and has a non-null default,
 * so a missing key leaves an empty string, false or an empty array.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlowFormItemField : Serializable {

    @Expose
    @SerializedName("required")
    private var required: Boolean = false

    @Expose
    @SerializedName("placeholder")
    private var placeholder: String = ""

    @Expose
    @SerializedName("type")
    private var type: String = ""

    @Expose
    @SerializedName("key")
    private var key: String = ""

    @Expose
    @SerializedName("default")
    private var default: String = ""

    /**
     * The length limit arrives and is stored as a string, not as a number.
     */
    @Expose
    @SerializedName("max_length")
    private var max_length: String = ""

    /**
     * Holds the field's pattern as raw text; nothing in this class compiles or applies it.
     */
    @Expose
    @SerializedName("regexp")
    private var regexp: String = ""

    /**
     * Key-value pairs for the field, empty when the key is absent.
     */
    @Expose
    @SerializedName("items")
    private var items: Array<FlowKeyValue> = arrayOf()

}
