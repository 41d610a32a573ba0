/*
 * Request body shared by the push register and deregister calls in ApiService, holding five
 * nullable strings written under snake_case JSON keys.
 */
package io.eldadex.flowsdk.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PushRegisterPost (
        @SerializedName("android_push_token")
        @Expose
        private val android_push_token: String?,

        @SerializedName("socket_push_token")
        @Expose
        private val socket_push_token: String?,

        @SerializedName("device_id")
        @Expose
        private val device_id: String?,

        @SerializedName("platform")
        @Expose
        private val platform: String?,

        @SerializedName("device_data")
        @Expose
        private val deviceData: String?)
