/*
 * Uploads a file as a multipart request and reports the stored file's hash, mime type and name to
 * an ImageUploadView, running the request on the io scheduler and delivering results on the main
 * thread.
 */
package io.eldadex.flowsdk.presenters;

import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.views.ImageUploadView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ImageUploadPresenter extends BasePresenter {

    public ImageUploadPresenter(ImageUploadView view) {
        super(view);
    }

    public void fileUpload(File file, String mime) {
        // The file part is always named "image.jpg" in the form data, whatever the file is. The
        // real name travels in the separate filename part, and the given mime sets the part's
        // content type.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", "image.jpg",
                RequestBody.create(
                        MediaType.parse(mime),
                        file
                )
        );
        RequestBody filename = RequestBody.create(
                MediaType.parse("text/plain"),
                file.getName()
        );

        // The createDocument field is sent as the text "1".
        RequestBody createDocument = RequestBody.create(
                MediaType.parse("text/plain"),
                "1"
        );
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .fileMimeUpload(fileToUpload, filename, createDocument)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((ResponseBody responseBody) -> {
                                // The body is read once and must be JSON with string fields hash,
                                // mime and filename. If reading or parsing throws inside this
                                // handler, RxJava disposes the subscription and the error handler
                                // below reports it to the view.
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                ((ImageUploadView) getView()).onImageUploaded(
                                        jsonObject.getString("hash"),
                                        jsonObject.getString("mime"),
                                        jsonObject.getString("filename")
                                );
                            }
                    , e -> ((ImageUploadView) getView()).onImageUploadError(e)));

    }
}
