/*
 * Gson model of one payment method row: an id and key wrapping its card details.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentMethod {
    /**
     * This lateinit field throws if it is read before Gson or a caller sets it.
     */
    @Expose
    @SerializedName("value")
    lateinit var value: PaymentMethodValue

    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("key")
    var key: String = ""
}
