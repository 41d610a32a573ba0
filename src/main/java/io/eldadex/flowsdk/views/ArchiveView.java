/*
 * Callbacks that deliver the loaded archive tabs, or the error from loading them, to a view.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.ArchiveTabs;
import io.eldadex.flowsdk.views.base.BaseView;

public interface ArchiveView extends BaseView {

    void onArchiveTabLoaded(ArchiveTabs tabs);
    void onArchiveTabError(Throwable err);

}
