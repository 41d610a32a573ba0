/*
 * Gson model of one pool row: an id and key plus an optional file record in value, which stays
 * null until parsed.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PoolFile {
    @Expose
    @SerializedName("value")
    var value: PoolFileValue? = null

    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("key")
    var key: String = ""

}
