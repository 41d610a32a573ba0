package io.eldadex.flowsdk.networking.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SuccessResponse(
        @Expose
        @SerializedName("ok")
        var _ok: Boolean?,

        @Expose
        @SerializedName("id")
        var _id: String?,

        @Expose
        @SerializedName("rev")
        var _rev: String?
) {
    /**
     * These are copied once at construction, so later writes to _ok, _id or _rev never reach them.
     */
    val ok: Boolean? = _ok
    val id: String? = _id
    val rev: String? = _rev
}
