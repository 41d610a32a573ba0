/*
 * Callback contract for loading a dynamic field's configuration: success delivers the
 * FlowStackItem with the field's id and type, failure delivers a FlowSdkError.
 */
package io.eldadex.flowsdk.views

import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.views.base.BaseView

interface TutorialFragmentView : BaseView {

    fun onDynamicFieldConfiguration(
        response: FlowStackItem,
        fieldId: String,
        fieldType: String
    )

    fun onDynamicFieldConfigurationError(error: FlowSdkError)

}
