/*
 * Gson model of a document file's metadata and its signatures.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PoolFileValue {
    @Expose
    @SerializedName("_id")
    var _id: String = ""

    @Expose
    @SerializedName("title")
    var title: String = ""

    /**
     * Declared nullable, so callers must handle null here even though it starts empty.
     */
    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("file_name")
    var file_name: String = ""

    @Expose
    @SerializedName("mime_type")
    var mime_type: String = ""

    /**
     * Counts arrive as strings rather than numbers, so parse them before doing arithmetic.
     */
    @Expose
    @SerializedName("pages_count")
    var pages_count: String = ""

    @Expose
    @SerializedName("hash")
    var hash: String = ""

    /**
     * Uses the Sign type from the flow subpackage, not the Sign class in this package.
     */
    @Expose
    @SerializedName("signs")
    var signs: Array<io.eldadex.flowsdk.models.entities.flow.Sign> = emptyArray()

    @Expose
    @SerializedName("signs_count")
    var signs_count: String = ""

    @Expose
    @SerializedName("owner_id")
    var owner_id: String = ""

    @Expose
    @SerializedName("created")
    var created: String = ""

    @Expose
    @SerializedName("modified")
    var modified: String = ""
}
