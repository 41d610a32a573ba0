/*
 * Gson model wrapping the dashboard position object under the "position" key.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DashboardData(
        @SerializedName("position")
        @Expose
        var position: DashboardPosition
)
