/*
 * Gson model of one page of payment methods, with its paging offset and total row count.
 */
package io.eldadex.flowsdk.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentMethods {
    @Expose
    @SerializedName("offset")
    var offset: Int = 0

    @Expose
    @SerializedName("total_rows")
    var total_rows: Int = 0

    /**
     * Filled from the JSON key rows, and stays empty when that key is absent.
     */
    @Expose
    @SerializedName("rows")
    var methods: Array<PaymentMethod> = emptyArray()
}
