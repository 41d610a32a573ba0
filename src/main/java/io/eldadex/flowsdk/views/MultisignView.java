/*
 * Callbacks that deliver a fetched Multisign or the error from fetching it.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.flow.Multisign;
import io.eldadex.flowsdk.views.base.BaseView;

public interface MultisignView extends BaseView {

    void onMultisignGot(Multisign multisign);

    void onMultisignError(Throwable err);

}
