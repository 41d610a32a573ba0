/*
 * Gson-mapped record for one message action, used as the element type of both Actions and
 * Attachments. Property names copy the snake_case JSON keys. Every field has a non-null default
 * that Gson leaves in place when a key is missing.
 */
package io.eldadex.flowsdk.models.entities.chatactions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Plane class (struct) for message action
 */
class ChatAction {
    /**
     * The four flags default to false, so an absent key reads as off.
     */
    @SerializedName("icon_fill_block")
    @Expose
    var icon_fill_block: Boolean = false

    @SerializedName("share_attachment")
    @Expose
    var share_attachment: Boolean = false

    @SerializedName("share_image")
    @Expose
    var share_image: Boolean = false

    @SerializedName("show_label")
    @Expose
    var show_label: Boolean = false

    /**
     * The string fields default to an empty string rather than null, so callers test for emptiness
     * and not for null.
     */
    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""

    @SerializedName("icon")
    @Expose
    var icon: String = ""

    @SerializedName("attachment_id")
    @Expose
    var attachment_id: String = ""

    @SerializedName("attachment_type")
    @Expose
    var attachment_type: String = ""

    @SerializedName("body")
    @Expose
    var body: String = ""

    @SerializedName("url")
    @Expose
    var url: String = ""
}
