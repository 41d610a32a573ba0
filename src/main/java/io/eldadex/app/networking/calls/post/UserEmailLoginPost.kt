package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserEmailLoginPost(
    @Expose
    @SerializedName("email") private val _email: String?,
    @Expose
    @SerializedName("password") private val _password: String?,
    @Expose
    @SerializedName("channel") private val _channel: String?,
    @Expose
    @SerializedName("type") private val _type: String?
) {
    val email: String? = _email
    val password: String? = _password
    val channel: String? = _channel
    val type: String? = _type
}
