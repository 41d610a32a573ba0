/*
 * Carries a single nullable login string, which Gson maps to the JSON key login.
 */
package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPinPost (
    @Expose
    @SerializedName("login") var _login: String?
) {
    val login: String? = _login
}
