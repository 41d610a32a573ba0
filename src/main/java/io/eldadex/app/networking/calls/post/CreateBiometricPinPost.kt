/*
 * Carries an auth code and device id, which Gson maps to the JSON keys auth_code and device_id.
 */
package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreateBiometricPinPost(
    @Expose
    @SerializedName("auth_code") var _auth_code: String,
    @Expose
    @SerializedName("device_id") var _device_id: String
) {
    /**
     * Copied once at construction, so later writes to _auth_code leave this value unchanged.
     */
    val auth_code: String = _auth_code
    val device_id: String = _device_id
}
