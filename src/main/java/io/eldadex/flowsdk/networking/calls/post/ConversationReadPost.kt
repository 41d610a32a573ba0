/*
 * Request body for the conversation read call, sent as JSON with one nullable Long under "last".
 */
package io.eldadex.flowsdk.networking.calls.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConversationReadPost (

        @SerializedName("last")
        @Expose
        private val last: Long?)
