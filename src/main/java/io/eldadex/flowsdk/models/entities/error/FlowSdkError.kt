/*
 * A plain mutable holder: message starts empty and code starts at 0 until the reporting code sets
 * them.
 */
package io.eldadex.flowsdk.models.entities.error

/**
 * An error reported to the host and the views: the server's message and the HTTP status, or 1 when
 * the request failed without a status.
 */
class FlowSdkError {
    var message: String = ""
    var code: Int = 0
}
