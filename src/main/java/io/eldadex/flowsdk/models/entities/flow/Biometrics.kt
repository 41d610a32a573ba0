package io.eldadex.flowsdk.models.entities.flow

import java.util.ArrayList

/**
 * There are no Gson annotations, so JSON keys equal the field names, and a Gson that requires
 * Expose skips them.
 */
class Biometrics {

    var strokes: ArrayList<ArrayList<TouchSample>> = ArrayList()
    var width: Int = 0
    var height: Int = 0

}
