/*
 * Holds one dashboard position as parsed by Gson, with each @SerializedName key binding a property
 * to its JSON field and @Expose marking all nine properties.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson builds the nested bank object from its own JSON object.
 */
data class DashboardPosition(
    @SerializedName("value") @Expose var value: Float,
    @SerializedName("currency") @Expose var currency: String,
    @SerializedName("pnl") @Expose var pnl: Float,
    @SerializedName("pnl_currency") @Expose var pnl_currency: Float,
    @SerializedName("created") @Expose var created: Long,
    @SerializedName("modified") @Expose var modified: Long,
    @SerializedName("link") @Expose var link: String,
    @SerializedName("status") @Expose var status: String,
    @SerializedName("bank") @Expose var bank: Bank
)
