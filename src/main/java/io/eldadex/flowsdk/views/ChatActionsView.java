/*
 * Callbacks that deliver loaded chat attachments, or the error from loading them, to a view.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.chatactions.Attachments;
import io.eldadex.flowsdk.views.base.BaseView;

public interface ChatActionsView extends BaseView {

    void onAttachmentLoaded(Attachments attachments);
    void onAttachmentError(Throwable err);

}
