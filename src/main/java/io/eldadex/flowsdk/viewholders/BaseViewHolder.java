/*
 * Serves as the base for chat message view holders. It fades the root view when selection changes.
 * On a long press it fetches the message's actions through ChatMessageActionsPresenter, lists them
 * in a bottom sheet and carries out the chosen one: share, copy, a URL request or a tutorial
 * command. Sharing collects text, an optional image saved to MediaStore and an optional attachment
 * downloaded through DocumentPresenter, then opens a system chooser. renderMessage must run before
 * any action callback, because it stores the activity and message those callbacks read.
 */
package io.eldadex.flowsdk.viewholders;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cocosw.bottomsheet.BottomSheet;

import io.eldadex.flowsdk.FutureSdk;
import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.chatactions.Actions;
import io.eldadex.flowsdk.models.entities.chatactions.ChatAction;
import io.eldadex.flowsdk.networking.core.RetrofitSingleton;
import io.eldadex.flowsdk.presenters.ChatMessageActionsPresenter;
import io.eldadex.flowsdk.presenters.DocumentPresenter;
import io.eldadex.flowsdk.utils.Utils;
import io.eldadex.flowsdk.views.ChatMessageActionsView;
import io.eldadex.flowsdk.views.FileView;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.RequestBody;

public class BaseViewHolder implements ChatMessageActionsView, FileView {
    public View layout;
    public TextView message;
    public TextView assistantTitle;
    public TextView fileSize;
    public TextView timestamp;
    public ImageView readAt;
    public ImageView hintImage;
    public ImageView hintClose;
    public TextView trackingMessage;
    public ImageView trackingMap;
    public TextView appointmentMessage;
    public TextView appointmentHourMessage;
    public TextView appointmentPlace;
    public TextView trackingStatus;
    public ImageView image;
    public TextView visibleTo;
    public ProgressBar progress;
    public ProgressBar progressbar;
    public View root;
    /**
     * Last selection state passed to renderMessage, so the fade runs only when it changes.
     */
    public boolean isSelected = false;
    /**
     * Set by renderMessage and read by the sharing code and the sheet's copy label; it stays null
     * until the first render.
     */
    private Activity activity;
    /**
     * The text and URIs are reset at the start of each share action, so an earlier share's image
     * or file never goes along with a later one.
     */
    private String sharingText = "";
    /**
     * Read only when a file URI is present; onFileDownloaded sets it next to that URI.
     */
    private String sharingFileMime = "";
    private Uri sharingFileUri = null;
    private Uri sharingImageUri = null;
    private Message mess;
    /**
     * Created on the first getProgressDialog call and then reused, so one dialog, bound to the
     * activity of that first call, serves every long press on this holder.
     */
    private CustomProgressDialog dialog = null;

    public BaseViewHolder(View view) {

        root = view.findViewById(R.id.root);
    }

    public void addQuoteClickListener(View.OnClickListener listener) {

    }

    private void buildSharingSheet() {
        Intent sharingIntent = new Intent();

        if (sharingFileUri != null && sharingImageUri != null) {

            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(sharingFileUri);
            uriList.add(sharingImageUri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharingText);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uriList);
            sharingIntent.setType("*/*");
            // The read grant lets the receiving app open the content URIs.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            sharingIntent.setAction(Intent.ACTION_SEND);

            if (sharingImageUri != null) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, sharingImageUri);
                sharingIntent.setType("image/png");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (sharingFileUri != null) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, sharingFileUri);

                Log.i("ShareIntent", "doc mime " + sharingFileMime);

                if (!sharingFileMime.isEmpty())
                    sharingIntent.setType(sharingFileMime);
                else
                    sharingIntent.setType("*/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else sharingIntent.setType("text/plain");
        }

        // Html.fromHtml parses markup and toString drops the styling, so "<b>Hi</b> there" is sent
        // as "Hi there".
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(sharingText).toString());

        // A null title makes the chooser use the system's default title.
        Intent startIntent = Intent.createChooser(sharingIntent, null);
        activity.startActivity(startIntent);
    }

    /**
     * Any exception, such as a missing clipboard service, is printed and swallowed; "copy" is only
     * the clip's label.
     */
    private void copyMessage(String message, Activity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", message);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through every descendant of v, so a long press anywhere inside the bubble opens the
     * actions. Each press shows the shared progress dialog and starts a new presenter with this
     * holder as its view. The result arrives in onActionLoaded or onActionError, and both dismiss
     * the dialog. isQuote is only passed down the recursion.
     */
    public void addBottomSheetListener(View v, Activity activity, String messageID, String isQuote) {
        if (v == null) {
            return;
        } else {
            v.setLongClickable(true);
            v.setOnLongClickListener(view -> {
                Log.i("HOLDER", String.valueOf(message.getId()));
                getProgressDialog(activity).show();
                ChatMessageActionsPresenter presenter = new ChatMessageActionsPresenter(BaseViewHolder.this);
                presenter.getActions(messageID, activity);
                // Returning true consumes the long press so no click follows it.
                return true;
            });

            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    addBottomSheetListener(child, activity, messageID, isQuote);
                }
            }
        }
    }

    public CustomProgressDialog getProgressDialog(Activity activity) {
        if (dialog == null) {
            dialog = new CustomProgressDialog(activity, false);
        }
        return dialog;
    }

    @Override
    public void onActionError(Throwable th, Activity activity) {
        th.printStackTrace();
        getProgressDialog(activity).dismiss();
    }

    @Override
    public void onActionLoaded(Actions actions, Activity activity) {

        // The copy entry is always first with id -1, and each fetched action gets its array index
        // as id. The which value given to the listener therefore indexes actions directly, e.g.
        // tapping the second fetched action gives which 1.
        BottomSheet.Builder builder = new BottomSheet.Builder(activity)
                .sheet(-1, this.activity.getString(R.string.copy_clipboard));

        for (int i = 0; i < actions.getActions().length; i++) {
            builder.sheet(i, actions.getActions()[i].getName());
        }

        getProgressDialog(activity).dismiss();

        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // which -1 copies the visible text of the message view rather than an action body.
                if (which != -1) {

                    ChatAction action = actions.getActions()[which];

                    switch (action.getType()) {
                        case "share":
                            sharingText = "";
                            sharingFileUri = null;
                            sharingImageUri = null;

                            if (action.getBody() != null) {
                                // Without a body, the text is the URL alone.
                                sharingText = action.getBody() + " ";
                            }

                            // Body "Look" with url "U" gives "Look U"; with no url it leaves "Look
                            // " with a trailing space, and with both null the text stays empty.
                            if (action.getUrl() != null) {
                                sharingText += action.getUrl();
                            }

                            // The width is 200dp converted to pixels, so at density 2.0 the image
                            // path becomes "400/" plus the picture file id.
                            if (action.getShare_image()) {
                                int w = (int) Utils.dipToPixels(activity, 200);
                                String attachmentUrl = w + "/" + mess.getPicture_file_id();

                                GlideUrl glideUrl = ImageManager.Companion.prepareOptimizedImageUrl(attachmentUrl);

                                // Glide loads on its own schedule with a 20-second timeout, and
                                // the sheet is built only from onResourceReady.
                                Glide.with(activity)
                                        .asBitmap()
                                        .apply(RequestOptions.timeoutOf(20000))
                                        .load(glideUrl)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                                                // Saves the bitmap into the device's MediaStore
                                                // under a random UUID title and returns its content
                                                // URI as a string.
                                                String path = MediaStore.Images.Media.insertImage(BaseViewHolder.this.activity.getContentResolver(),
                                                        resource, UUID.randomUUID().toString() + ".png", "drawing");

                                                // A failed insertion returns null; the share then
                                                // goes without the image.
                                                sharingImageUri = path != null ? Uri.parse(path) : null;

                                                // When an attachment is shared too, the download
                                                // calls back onFileDownloaded on this holder, which
                                                // builds one sheet holding both the image and the
                                                // file.
                                                if (action.getShare_attachment()) {
                                                    new DocumentPresenter(null).getDocument(mess.getAttachment_id(), activity, new CustomProgressDialog(activity, false), BaseViewHolder.this, true);
                                                } else buildSharingSheet();
                                            }
                                        });

                                // Returning skips the sheet building below; it happens in the
                                // Glide callback instead.
                                return;
                            } else if (action.getShare_attachment()) {
                                // Without an image, the sheet is built from onFileDownloaded once
                                // the attachment arrives.
                                new DocumentPresenter(null).getDocument(mess.getAttachment_id(), activity, new CustomProgressDialog(activity, false), BaseViewHolder.this, true);
                            } else buildSharingSheet();
                            break;
                        case "copy_to_clipboard":
                            // Copies the action's body, not the message text.
                            copyMessage(action.getBody(), activity);
                            break;
                        case "url":
                            // Requests the action's url with an empty body and no headers; both
                            // callbacks return null, so neither the response nor an error is acted
                            // upon.
                            RetrofitSingleton
                                    .Companion
                                    .getInstance()
                                    .makeGenericRequest(
                                            actions.getActions()[which].getUrl(),
                                            RequestBody.create(null, new byte[0]),
                                            new HashMap<>(),
                                            (call, response) -> null,
                                            (call, throwable) -> null
                                    );
                            break;
                        default:
                            // Every other action type falls back to the tutorial command with the
                            // fixed id "4".
                            CommandExecutor.Companion.executeTutorial("4", activity);
                            break;
                    }
                } else copyMessage(message.getText().toString(), activity);
            }
        }).show();

    }

    /**
     * Turns the downloaded file into a content URI via FileProvider, keeps the mime and builds the
     * sheet. An image URI set earlier in the same share remains, so both go out together.
     */
    @Override
    public void onFileDownloaded(File file, String mime, String timestamp) {

        try {
            // The authority is the application id plus ".fileprovider". If this fails,
            // sharingFileUri stays null and the sheet is still built.
            sharingFileUri =
                    FileProvider.getUriForFile(this.activity,
                            FutureSdk.Companion.getApplicationId() + ".fileprovider",
                            file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharingFileMime = mime;
        buildSharingSheet();
    }

    @Override
    public void onFileDownloadedError(Throwable t) {
    }

    /**
     * Stores the activity and message that later action callbacks rely on. It then fades root to
     * 30% opacity over 500 ms when newly selected, and back to full when deselected; fillAfter
     * keeps the end opacity. A rebind with an unchanged selection state starts no animation.
     */
    public void renderMessage(Message mess, AppCompatActivity activity, boolean isSelected) {

        this.activity = activity;
        this.mess = mess;

        if (isSelected && !this.isSelected) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0.3f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            root.startAnimation(anim);
        } else if (!isSelected && this.isSelected) {
            AlphaAnimation anim = new AlphaAnimation(0.3f, 1f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            root.startAnimation(anim);
        }

        this.isSelected = isSelected;

    }

    @Override
    public void onFileUploaded(String response, Boolean isImage) {

    }

    @Override
    public void onFileUploadedError(Throwable th) {

    }
}
