/*
 * Gson wrapper for the "tabs" JSON array, empty until parsed data fills it.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ArchiveTabs {
    @SerializedName("tabs")
    @Expose
    var tabs: Array<Tab> = arrayOf()
}
