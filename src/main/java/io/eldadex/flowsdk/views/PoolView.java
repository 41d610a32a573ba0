/*
 * Callbacks that deliver a loaded Pool or its load error to a view.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.Pool;
import io.eldadex.flowsdk.views.base.BaseView;

public interface PoolView extends BaseView {

    void onPoolLoaded(Pool pool);

    void onPoolError(Throwable err);

}
