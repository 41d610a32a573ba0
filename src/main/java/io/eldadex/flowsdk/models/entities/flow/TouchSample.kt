package io.eldadex.flowsdk.models.entities.flow

/**
 * Every value is nullable, so an unset reading stays null rather than zero.
 */
class TouchSample {
    var x: Float? = null
    var y: Float? = null
    var time: Long? = null
    var force: Float? = null
}
