/*
 * Carries login, pin, channel and sub_channel strings, which Gson maps to JSON keys of the same
 * names; any of them may be null.
 */
package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserActivatePost(
    @Expose
    @SerializedName("login") private var _login: String?,
    @Expose
    @SerializedName("pin") private var _pin: String?,
    @Expose
    @SerializedName("channel") private var _channel: String?,
    @Expose
    @SerializedName("sub_channel") private var _sub_channel: String?
) {
    /**
     * The constructor vars are private, so callers read them only through these copies, taken once
     * at construction.
     */
    val login: String? = _login
    val pin: String? = _pin
    val channel: String? = _channel
    val sub_channel: String? = _sub_channel
}
