/*
 * Callbacks that deliver a fetched tutorial Flow or a FlowSdkError to the implementing view.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.Flow;
import io.eldadex.flowsdk.views.base.BaseView;

public interface FlowView extends BaseView {

    void onTutorialGot(Flow flow);

    void onTutorialError(FlowSdkError err);
}
