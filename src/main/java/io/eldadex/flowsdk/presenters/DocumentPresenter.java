/*
 * Opens or downloads the file behind a multisign id, and registers documents. The shorter
 * getDocument overloads set justDownload to false and fileView to null, then call the
 * five-argument version. That version shows the progress dialog, fetches the Multisign metadata
 * and passes it to onMultisignGot. onMultisignGot either starts the video player or hands the
 * hash, name and mime type to a FilePresenter for download. On error the dialog is dismissed, the
 * error is printed and it goes to the FileView if one was given.
 */
package io.eldadex.flowsdk.presenters;

import android.app.Activity;
import android.content.Intent;

import io.eldadex.flowsdk.activities.VideoPlayerActivity;
import io.eldadex.flowsdk.models.entities.flow.Multisign;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.base.BasePresenter;
import io.eldadex.flowsdk.utilities.Utils;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.views.DocumentView;
import io.eldadex.flowsdk.views.FileView;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DocumentPresenter extends BasePresenter {
    public DocumentPresenter(DocumentView view) {
        super(view);
    }

    public void getDocument(String multisignId, Activity activity, CustomProgressDialog progress) {
        getDocument(multisignId, activity, progress, false);
    }

    public void getDocument(String multisignId, Activity activity, CustomProgressDialog progress, boolean justDownload) {
        getDocument(multisignId, activity, progress, null, justDownload);
    }

    /**
     * Results go only to the DocumentView: success as the returned body and failure as the raw
     * Throwable. Nothing goes to the SDK-wide callback.
     */
    public void registerDocument(Multisign multisign) {
        checkCompositeDisposable();
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .registerDocument(multisign)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        ((DocumentView) getView()).onDocumentUploaded(responseBody);
                    }, e -> {
                        ((DocumentView) getView()).onDocumentUploadError(e);
                    })
        );
    }

    public void getDocument(String multisignId, Activity activity, CustomProgressDialog progress, FileView fileView, boolean justDownload) {
        // progress must not be null; it is shown before the request and dismissed on both the
        // success and the error path.
        progress.show();
        checkCompositeDisposable();
        getCompositeDisposable().add(
            RetrofitSingleton.Companion.getInstance().getApiService()
                    .getDocument(multisignId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((Multisign multisign) -> {
                                onMultisignGot(multisignId, multisign, activity, progress, fileView, justDownload);
                            },
                            e -> {
                                onMultisignError(e, progress, fileView);
                            }));
    }

    private void onMultisignGot(String multisignId, Multisign multisign, Activity activity, CustomProgressDialog progress, FileView fileView, boolean justDownload) {
        progress.dismiss();
        FilePresenter filePresenter = new FilePresenter(fileView);
        // The file is streamed from the URL built from its hash only when playback is wanted and
        // the mime type is a video. Otherwise, including a video with justDownload true, it is
        // downloaded with a new progress dialog.
        if(!justDownload && Utils.Companion.fileIsVideo(multisign.getMimeType())) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra("video", ConstServer.Companion.getVideoUrl(multisign.getHash()));
            activity.startActivity(intent);
        } else filePresenter.fileDownload(multisign.getHash(), multisign.getFileName(), activity, new CustomProgressDialog(activity, false), multisign.getMimeType(), justDownload);
    }

    private void onMultisignError(Throwable e, CustomProgressDialog progress, FileView fileView) {
        progress.dismiss();
        e.printStackTrace();
        try {
            // A null fileView makes this call throw and the catch below drops that, so the error
            // then shows only in the stack trace.
            fileView.onFileDownloadedError(e);
        } catch (Exception e1) {
            // fileView may be null when no view was given
        }
    }


}
