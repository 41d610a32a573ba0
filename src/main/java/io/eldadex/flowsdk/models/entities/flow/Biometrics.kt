/*
 * Touch capture payload in which each inner list holds the TouchSample entries of one stroke,
 * stored beside an integer width and height.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose
import java.util.ArrayList

class Biometrics {

    @Expose
    var strokes: ArrayList<ArrayList<TouchSample>> = ArrayList()
    @Expose
    var width: Int = 0
    @Expose
    var height: Int = 0

}
