/*
 * Callbacks reporting an uploaded image's data, base name and extension, or the upload error.
 */
package io.eldadex.flowsdk.views;

import io.eldadex.flowsdk.views.base.BaseView;

public interface ImageUploadView extends BaseView {

    void onImageUploaded(String data, String baseName, String extension);

    void onImageUploadError(Throwable err);

}
