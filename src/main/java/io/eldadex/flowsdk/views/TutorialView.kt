/*
 * Callback contract for submitting a tutorial, reporting either the FlowResponse or a
 * FlowSdkError.
 */
package io.eldadex.flowsdk.views

import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowResponse
import io.eldadex.flowsdk.views.base.BaseView

interface TutorialView : BaseView {
    fun onTutorialSent(response: FlowResponse)
    fun onTutorialSentError(error: FlowSdkError)
}
