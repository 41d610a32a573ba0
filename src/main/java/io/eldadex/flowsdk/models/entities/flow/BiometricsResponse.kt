package io.eldadex.flowsdk.models.entities.flow

/**
 * This class is unannotated, so Gson matches JSON keys to these field names exactly.
 */
class BiometricsResponse {

    var ok = false
    var id: Int = 0
    var rev = ""

}
