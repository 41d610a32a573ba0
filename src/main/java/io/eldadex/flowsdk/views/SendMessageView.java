/*
 * Callbacks for three chat steps, each with its own error: file upload, marking a group read and
 * sending a message.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.views.base.BaseView;

public interface SendMessageView extends BaseView {

    void onFileUploaded(String response, boolean isImage);

    void onFileUploadedError(Throwable err);

    void onGroupReadSent();

    void onGroupReadError(Throwable err);

    void onMessageSent();

    void onMessageSentError(Throwable err);

}
