/*
 * Gson-mapped document record with title, MIME type, file name, hash and id, plus its array of
 * Sign entries.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Multisign {
    @SerializedName("title")
    @Expose
    var title: String = ""

    @SerializedName("mime_type")
    @Expose
    var mimeType: String = ""

    @SerializedName("file_name")
    @Expose
    var fileName: String = ""

    @SerializedName("hash")
    @Expose
    var hash: String = ""

    /**
     * The JSON key _id fills this property.
     */
    @SerializedName("_id")
    @Expose
    var id: String = ""

    /**
     * Starts empty, so a missing signs key gives an empty array and not null.
     */
    @SerializedName("signs")
    @Expose
    var signs: Array<Sign> = emptyArray()

}
