/*
 * Gson-mapped contact whose properties are all nullable and start as null, so a missing key stays
 * null.
 */
package io.eldadex.flowsdk.models.entities.contacts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class represents Contact user
 */
class Contact {
    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null

    /**
     * The JSON key _id, with its leading underscore, fills this property.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("lastname")
    @Expose
    var lastname: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}
