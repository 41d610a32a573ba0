/*
 * Callbacks that deliver a biometrics response or a FlowSdkError to the implementing view.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.error.FlowSdkError;
import io.eldadex.flowsdk.models.entities.flow.BiometricsResponse;
import io.eldadex.flowsdk.views.base.BaseView;

public interface BiometricsView extends BaseView {

    void onBiometricsReturned(BiometricsResponse response);
    void onBiometricsError(FlowSdkError err);
}
