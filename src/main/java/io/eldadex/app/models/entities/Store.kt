/*
 * Serializable Gson model of a store. Its id stays empty when the JSON omits it, and the optional
 * Facebook, Instagram and LinkedIn ids and tokens stay null when missing.
 */
package io.eldadex.app.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Store : Serializable {
    @SerializedName("_id")
    @Expose
    var id: String = ""
    @SerializedName("facebook_page_id")
    @Expose
    var fbPageId: String? = null
    @SerializedName("facebook_page_token")
    @Expose
    var fbPageToken: String? = null
    @SerializedName("instagram_id")
    @Expose
    var igId: String? = null
    @SerializedName("instagram_token")
    @Expose
    var igToken: String? = null
    @SerializedName("linkedin_id")
    @Expose
    var lnId: String? = null
    @SerializedName("linkedin_token")
    @Expose
    var lnToken: String? = null
}
