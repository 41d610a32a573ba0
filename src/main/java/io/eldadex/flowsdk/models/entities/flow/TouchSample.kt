/*
 * One touch point with x, y, time and force, each nullable and marked @Expose for Gson.
 */
package io.eldadex.flowsdk.models.entities.flow

import com.google.gson.annotations.Expose

class TouchSample {
    @Expose
    var x: Float? = null
    @Expose
    var y: Float? = null
    @Expose
    var time: Long? = null
    @Expose
    var force: Float? = null
}
