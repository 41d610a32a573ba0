/*
 * Plain Gson model rather than a Realm object, grouping several Sign entries with a hash, title,
 * id, MIME type and file name. The non-null initial values stay in place when the JSON omits a
 * key.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.eldadex.flowsdk.models.entities.flow.Sign

class Multisign() {
    @SerializedName("signs")@Expose
    var signs: Array<Sign> = arrayOf()
    @SerializedName("hash")@Expose
    var hash: String = ""
    @SerializedName("title")@Expose
    var title: String = ""
    @SerializedName("_id")@Expose
    var id: String = ""
    @SerializedName("mime_type")@Expose
    var mimeType: String = ""
    @SerializedName("file_name")@Expose
    var fileName: String = ""

}
