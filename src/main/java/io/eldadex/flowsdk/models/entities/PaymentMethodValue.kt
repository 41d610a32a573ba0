/*
 * Gson model of a stored card's details. Numeric fields default to 0 and strings to empty when the
 * JSON leaves them out.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentMethodValue {
    @Expose
    @SerializedName("exp_month")
    var exp_month: Int = 0

    @Expose
    @SerializedName("exp_year")
    var exp_year: Int = 0

    /**
     * The JSON sends this as an Int flag rather than a Boolean, so compare it against a number.
     */
    @Expose
    @SerializedName("is_default")
    var is_default: Int = 0

    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("brand")
    var brand: String = ""

    @Expose
    @SerializedName("last4")
    var last4: String = ""

    @Expose
    @SerializedName("label")
    var label: String = ""

    @Expose
    @SerializedName("type")
    var type: String = ""
}
