/*
 * Gson model for an agent invitation. Each property is filled from the JSON key in its
 * SerializedName, so snake_case keys such as group_id and avatar_thumb_file_id map onto these
 * fields. The parent field nests another invitation of the same type, so invitations can form a
 * chain.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AgentInvitation(
        @SerializedName("_id")
        @Expose
        var _id: String?,
        @SerializedName("name")
        @Expose
        var name: String,
        @SerializedName("group_id")
        @Expose
        var groupId: String,
        @SerializedName("firstname")
        @Expose
        var firstname: String?,
        @SerializedName("lastname")
        @Expose
        var lastname: String?,
        @SerializedName("avatar_file_id")
        @Expose
        var avatar_file_id: String?,
        @SerializedName("avatar_thumb_file_id")
        @Expose
        var avatar_thumb_file_id: String?,
        @SerializedName("message")
        @Expose
        var message: String?,
        @SerializedName("parent")
        @Expose
        var parent: AgentInvitation?
)
