/*
 * Gson model of one page of pool files; unlike PaymentMethods, offset and total_rows stay null
 * when missing.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Pool {
    @Expose
    @SerializedName("offset")
    var offset: Int? = null

    @Expose
    @SerializedName("total_rows")
    var total_rows: Int? = null

    @Expose
    @SerializedName("rows")
    var rows: Array<PoolFile> = emptyArray()
}
