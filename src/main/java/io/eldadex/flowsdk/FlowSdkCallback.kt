/*
 * Receives the result of a flow: completion with a response that may be null, an abort, or an SDK
 * error.
 */
package io.eldadex.flowsdk

import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowResponse

interface FlowSdkCallback {
    fun onCompleted(data: FlowResponse?)
    fun onAborted()
    fun onError(error: FlowSdkError)
}
