/*
 * Carries email, password, channel and type strings, which Gson maps to JSON keys of the same
 * names; any of them may be null.
 */
package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserEmailLoginPost(
    @Expose
    @SerializedName("email") private var _email: String?,
    @Expose
    @SerializedName("password") private var _password: String?,
    @Expose
    @SerializedName("channel") private var _channel: String?,
    @Expose
    @SerializedName("type") private var _type: String?
) {
    /**
     * Outside code reads the private vars only through these copies, and data class equality still
     * compares the constructor values.
     */
    val email: String? = _email
    val password: String? = _password
    val channel: String? = _channel
    val type: String? = _type
}
