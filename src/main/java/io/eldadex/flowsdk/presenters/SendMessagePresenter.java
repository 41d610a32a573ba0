/*
 * Sends chat messages, conversation-read markers and file uploads to the backend for a
 * SendMessageView, and reports each result back to that view through one of its callbacks. Each
 * network call is added to the composite disposable held by BasePresenter. It runs on the io
 * scheduler, and its result arrives on the Android main thread at a private handler that forwards
 * to the view. The three file-upload entry points (path, File and content uri) each build a
 * RequestBody and then hand off to the RequestBody overload. That overload sends the multipart
 * request.
 */
package io.eldadex.flowsdk.presenters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.networking.calls.post.ConversationReadPost;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.networking.responses.SuccessResponse;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utils.Logger;
import io.eldadex.flowsdk.views.SendMessageView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SendMessagePresenter extends BasePresenter {

    public SendMessagePresenter(SendMessageView view) {
        super(view);
    }

    private void handleError(Throwable error) {
        ((SendMessageView) getView()).onMessageSentError(error);
    }

    private void handleErrorGroupRead(Throwable error) {
        ((SendMessageView) getView()).onGroupReadError(error);
    }

    private void handleErrorOnFileUploaded(Throwable error) {
        ((SendMessageView) getView()).onFileUploadedError(error);
    }

    private void handleResponse(SuccessResponse successResponse) {
        ((SendMessageView) getView()).onMessageSent();
    }

    /**
     * Reads the whole response body as a string and passes it to onFileUploaded with false. If
     * reading the body throws IOException, only the exception message is kept, wrapped in a new
     * Throwable for onFileUploadedError.
     */
    private void handleResponseFileUploaded(ResponseBody response) {
        try {
            Logger.debug("SendMEssagePresenter", "file upload handl respose");
            ((SendMessageView) getView()).onFileUploaded(response.string(), false);
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorOnFileUploaded(new Throwable(e.getMessage()));
        }
    }

    private void handleResponseGroupRead(SuccessResponse successResponse) {
        ((SendMessageView) getView()).onGroupReadSent();
    }

    /**
     * Same as handleResponseFileUploaded but passes true, so the view can tell an image upload
     * from a generic file upload.
     */
    private void handleResponseImageFileUploaded(ResponseBody response) {
        try {
            ((SendMessageView) getView()).onFileUploaded(response.string(), true);
        } catch (IOException e) {
            e.printStackTrace();
            handleErrorOnFileUploaded(new Throwable(e.getMessage()));
        }
    }

    public void fileUpload(String path, String mimetype, boolean isImage) {
        // The RequestBody overload does not call checkCompositeDisposable itself, so each caller
        // does it before reaching that overload.
        checkCompositeDisposable();
        File file = null;
        // new File throws only for a null path, and in that case the method returns without any
        // view callback.
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // getName keeps only the last path segment, so "/sdcard/pics/b.png" is sent with the
        // filename "b.png".
        fileUpload(RequestBody.create(MediaType.parse(mimetype), file), isImage, file.getName());
    }

    /**
     * The content behind the uri is copied into the cache directory first, and the upload then
     * reads that local copy. A uri that cannot be opened or copied goes to onFileUploadedError and
     * nothing is uploaded.
     */
    public void fileUploadFromUri(Uri uri, String mimetype, boolean isImage, Context context) {
        checkCompositeDisposable();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handleErrorOnFileUploaded(e);
            return;
        }
        FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        String fileName = "";
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // A cursor starts before its first row, so it is moved to the first row before the
            // display name is read.
            cursor.moveToFirst();
            fileName = cursor.getString(nameIndex);
            cursor.close();
        }

        // copy the content into the cache dir, keeping only the last path segment of the provided name
        File file = new File(context.getCacheDir(), new File(fileName).getName());
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;
            byte[] bytes = new byte[(int) inputStream.getChannel().size()];
            while ((read = inputStream.read(bytes, 0, (int) inputStream.getChannel().size())) > 0) {
                outputStream.write(bytes, 0, read);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            handleErrorOnFileUploaded(e);
            return;
        }

        // The multipart filename is the display name as the provider returned it, while the cache
        // copy above uses only its last path segment.
        fileUpload(RequestBody.create(MediaType.parse(mimetype), file), isImage, fileName);
    }

    /**
     * Posts the timestamp as the read marker for the conversation whose id comes from
     * UsersManagement.getToGroup(). Success calls onGroupReadSent and failure calls
     * onGroupReadError.
     */
    public void sendConversationRead(Long timestamp) {
        checkCompositeDisposable();
        ConversationReadPost post = new ConversationReadPost(timestamp);
        getCompositeDisposable()
                .add(RetrofitSingleton.Companion.getInstance().getApiService().sendConversationRead(UsersManagement.getToGroup().get_id(), post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(successResponse -> handleResponseGroupRead(successResponse),
                        error -> handleErrorGroupRead(error)));
    }

    /**
     * Writes the message to the default Realm before the network call, so a committed copy exists
     * locally whatever the send returns. If the transaction throws, it is cancelled and logged,
     * and the send still goes ahead.
     */
    public void sendMessage(Message message) {

        Log.i("TAG MESSAGE", "sending message");
        //save Message in realm

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.insertOrUpdate(message);
            realm.commitTransaction();
        } catch (Exception ex) {
            Logger.debug("RINGBELL", ex.toString());
            realm.cancelTransaction();
        }

        checkCompositeDisposable();
        getCompositeDisposable()
                .add(RetrofitSingleton.Companion.getInstance().getApiService().sendMessage(message)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(successResponse -> handleResponse(successResponse),
                                error -> handleError(error)));
    }

    public void fileUpload(File file, String mimetype, boolean isImage) {
        checkCompositeDisposable();
        fileUpload(RequestBody.create(MediaType.parse(mimetype), file), isImage, file.getName());
    }

    /**
     * Wraps the body as a multipart part named "file" under fileName, and adds text fields for the
     * name and createDocument. Both branches call the same fileMimeUpload endpoint and differ only
     * in the handler that receives the response. The caller must have run
     * checkCompositeDisposable, because this method adds to the disposable without checking it.
     */
    public void fileUpload(RequestBody requestFile, boolean isImage, String fileName) {
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", fileName, requestFile);
        RequestBody name =
                RequestBody.create(MediaType.parse("text/plain"), fileName);
        // The createDocument form field is always "1".
        RequestBody createDocument =
                RequestBody.create(MediaType.parse("text/plain"), "1");

        if (isImage)
            getCompositeDisposable()
                    .add(RetrofitSingleton.Companion.getInstance().getApiService().fileMimeUpload(body, name, createDocument)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(response -> handleResponseImageFileUploaded(response),
                                    error -> handleErrorOnFileUploaded(error)));
        else
            getCompositeDisposable()
                    .add(RetrofitSingleton.Companion.getInstance().getApiService().fileMimeUpload(body, name, createDocument)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(response -> handleResponseFileUploaded(response),
                                    error -> handleErrorOnFileUploaded(error)));
    }
}
