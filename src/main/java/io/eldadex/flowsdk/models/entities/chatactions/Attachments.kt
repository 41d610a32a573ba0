/*
 * Gson-mapped wrapper for the JSON key attachments; its elements are ChatAction records, and the
 * array starts empty.
 */
package io.eldadex.flowsdk.models.entities.chatactions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attachments {
    @SerializedName("attachments")
    @Expose
    var attachments: Array<ChatAction> = arrayOf()
}
