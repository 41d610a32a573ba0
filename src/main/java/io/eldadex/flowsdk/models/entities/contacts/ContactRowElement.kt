/*
 * Gson-mapped row wrapping one Contact together with the row's own id and key strings.
 */
package io.eldadex.flowsdk.models.entities.contacts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ContactRowElement {

    /**
     * The JSON key value, not user, fills this property; it is null when the key is absent.
     */
    @SerializedName("value")
    @Expose
    var user: Contact? = null

    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("key")
    @Expose
    var key: String = ""

}
