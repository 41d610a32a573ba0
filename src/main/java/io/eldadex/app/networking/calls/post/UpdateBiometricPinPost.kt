/*
 * Carries the old auth code, the new auth code and a device id, which Gson maps to the JSON keys
 * old_auth_code, new_auth_code and device_id.
 */
package io.eldadex.app.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateBiometricPinPost(
    @Expose
    @SerializedName("old_auth_code") var _old_auth_code: String,
    @Expose
    @SerializedName("new_auth_code") var _new_auth_code: String,
    @Expose
    @SerializedName("device_id") var _device_id: String
) {
    /**
     * These read-only copies are taken at construction and do not follow later writes to the
     * underscored vars.
     */
    val old_auth_code: String = _old_auth_code
    val new_auth_code: String = _new_auth_code
    val device_id: String = _device_id
}
