/*
 * Gson fills sessionToken from the session_token JSON field of a biometric token response.
 */
package io.eldadex.flowsdk.networking.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BiometricTokenResponse(
        @Expose
        @SerializedName("session_token")
        var sessionToken: String
)
