/*
 * Callbacks for a fetched Multisign document and for a document upload, which reports the raw
 * OkHttp ResponseBody, each with an error callback.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.models.entities.flow.Multisign;
import io.eldadex.flowsdk.views.base.BaseView;

import okhttp3.ResponseBody;

public interface DocumentView extends BaseView {

    void onDocumentGot(Multisign multisign);

    void onDocumentError(Throwable err);

    void onDocumentUploaded(ResponseBody body);

    void onDocumentUploadError(Throwable err);
}
