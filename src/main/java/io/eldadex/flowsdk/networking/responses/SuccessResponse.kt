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
     * These read _ok, _id and _rev, which Gson fills without running the constructor.
     */
    val ok: Boolean? get() = _ok
    val id: String? get() = _id
    val rev: String? get() = _rev
}
