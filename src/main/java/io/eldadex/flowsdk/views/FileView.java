package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.views.base.BaseView;

import java.io.File;

/**
 * File download and upload results; a download also passes its temp name and content type.
 */
public interface FileView extends BaseView {

    void onFileDownloaded(File file, String tempFile, String contentType);

    void onFileDownloadedError(Throwable err);

    void onFileUploaded(String message, Boolean includesPdf);

    void onFileUploadedError(Throwable err);

}
