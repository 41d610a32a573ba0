/*
 * Describes one action attached to a message, stored in Realm under its _id and filled from JSON
 * by Gson. The string disabled flag is read through a derived boolean.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageActions : RealmObject() {

    @SerializedName("_id") @Expose @PrimaryKey
    var _id: String? = null
    @SerializedName("disabled")@Expose
    var disabled: String = ""
    @SerializedName("label")@Expose
    var label: String? = null
    @SerializedName("style")@Expose
    var style: String? = null
    @SerializedName("type")@Expose
    var type: String? = null
    @SerializedName("value")@Expose
    var value: String? = null
	/**
	 * Getter-only with no backing field, so Realm does not store it. It is true only when disabled
	 * is exactly the text true, so any other value, including the default, reads as false.
	 */
	val isDisabled:Boolean get() = {
        this.disabled  == "true"
	}()
}
