/*
 * Gson model of a bank entry: its id, display name and thumbnail file id, read from id, name and
 * thumb_file_id.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Bank (
        @SerializedName("id")
        @Expose
        var id: String,
        @SerializedName("thumb_file_id")
        @Expose
        var thumbFileId: String,
        @SerializedName("name")
        @Expose
        var name: String)
