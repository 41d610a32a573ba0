/*
 * Gson-mapped page of contact rows, carrying offset and total_rows beside the rows; the numbers
 * default to 0.
 */
package io.eldadex.flowsdk.models.entities.contacts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class ContactResponse {

    @SerializedName("offset")
    @Expose
    var offset: Int = 0

    @SerializedName("total_rows")
    @Expose
    var total_rows: Int = 0

    /**
     * Starts as an empty list, so an absent rows key gives no rows rather than null.
     */
    @SerializedName("rows")
    @Expose
    var rows: ArrayList<ContactRowElement> = ArrayList()
}
