/*
 * Gson-mapped result of a flow, carrying a string-to-string data map, optional chat navigation
 * targets, broadcast and document ids, and an optional next flow or next ChatAction. Except for
 * data, each property is nullable and null when its key is missing.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.eldadex.flowsdk.models.entities.chatactions.ChatAction

import java.util.HashMap

class FlowResponse {

    @Expose
    @SerializedName("id")
    var id: String? = null

    /**
     * Starts as an empty map, so lookups on an absent data key return null instead of failing.
     */
    @Expose
    @SerializedName("data")
    var data: HashMap<String, String> = hashMapOf()

    /**
     * Gson matches a key containing a dot, such as action.openChatList, as one literal key and not
     * as a nested path.
     */
    @Expose
    @SerializedName("action.openChatList")
    var openChatList: String? = null

    @Expose
    @SerializedName("action.openChatDetails")
    var openChatDetails: String? = null

    @Expose
    @SerializedName("broadcast_id")
    var broadcastId: String? = null

    @Expose
    @SerializedName("document_id")
    var documentId: String? = null

    @Expose
    @SerializedName("next_flow")
    var nextFlow: String? = null

    /**
     * Parsed as a full nested ChatAction object, not as a string.
     */
    @Expose
    @SerializedName("next_action")
    var nextAction: ChatAction? = null
}
