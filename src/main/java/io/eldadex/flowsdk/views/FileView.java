package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.views.base.BaseView;

import java.io.File;

/**
 * File download and upload results; a download also passes its mime type and a timestamp.
 */
public interface FileView extends BaseView {

    void onFileDownloaded(File file, String mimeType, String timestamp);

    void onFileDownloadedError(Throwable err);

    void onFileUploaded(String response, Boolean isImage);

    void onFileUploadedError(Throwable err);

}
