package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep their defaults. A flow without "steps" parses with zero steps, not null, and
 * callback or logo stay empty strings.
 */
class Flow {

    /**
     * Flow id
     */
    @Expose
    @SerializedName("id")
    var id: String = ""

    /**
     * Flow title
     */
    @Expose
    @SerializedName("title")
    var title: String = ""

    @Expose
    @SerializedName("callback")
    var callback: String = ""

    @Expose
    @SerializedName("logo")
    var logo: String = ""

    /**
     * Alert user on exiting flow
     */
    @Expose
    @SerializedName("alert_on_exit")
    var alertOnExit = false

    /**
     * Disable close button in flow view
     */
    @Expose
    @SerializedName("disable_close")
    var disableClose = false

    /**
     * Array of flow steps
     */
    @Expose
    @SerializedName("steps")
    var steps: Array<FlowStep> = emptyArray()
}
