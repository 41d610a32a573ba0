/*
 * Gson maps the JSON groups array to a nullable Group list, which stays null when the field is
 * absent.
 */
package io.eldadex.flowsdk.networking.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.eldadex.flowsdk.models.entities.Group

data class SyncResponse(
        @Expose
        @SerializedName("groups")
        var groups: List<Group>?
)
