/*
 * Gson-mapped wrapper for the JSON key actions; the array starts empty and stays empty when the
 * key is absent.
 */
package io.eldadex.flowsdk.models.entities.chatactions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Actions {
    @SerializedName("actions")
    @Expose
    var actions: Array<ChatAction> = arrayOf()
}
