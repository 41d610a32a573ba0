/*
 * Gson-mapped reply holding an ok flag, a numeric id and a rev string, keyed by the field names
 * themselves.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose

class BiometricsResponse {

    @Expose
    var ok = false
    @Expose
    var id: Int = 0
    @Expose
    var rev = ""

}
