/*
 * Renders a file message in the chat list. The constructor looks up the bubble's views once. After
 * the base rendering, renderMessage fills in the file name, an optional assistant title and the
 * "visible to me" marker for one Message. Tapping the file name has a DocumentPresenter fetch the
 * message's file id while a progress dialog shows. Both bubble layouts get the same bottom-sheet
 * listener tagged "file", so whichever one the layout shows responds.
 */
package io.eldadex.flowsdk.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.presenters.DocumentPresenter;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;

public class FileViewHolder extends BaseViewHolder  {

    private TextView title;
    private ViewGroup visibleMessage;
    private RelativeLayout toMeLayout;
    private RelativeLayout fromMeLayout;

    public FileViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        progress = view.findViewById(R.id.progress);
        // Here the inherited message field holds the file name view, not a body text view.
        this.message = view.findViewById(R.id.file_name);
        this.title = view.findViewById(R.id.title);
        this.visibleMessage = view.findViewById(R.id.visible_me);
        this.toMeLayout = view.findViewById(R.id.relativeLayout9);
        this.fromMeLayout = view.findViewById(R.id.relativeLayout10);
    }

    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {

        super.renderMessage(message, activity, isSelected);
        // True when the sender id equals the logged-in user's server id; it decides the text
        // colours below.
        boolean fromMe = message.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());

        // The listener is set on each render, which replaces the previous message's handler when
        // the holder is reused.
        this.message.setOnClickListener(v -> {
            DocumentPresenter documentPresenter = new DocumentPresenter(null);
            documentPresenter.getDocument(message.getFile_id(), activity, new CustomProgressDialog(activity, false));
        });
        this.timestamp.setAlpha(0.8f);

        if (fromMe) {
            this.timestamp.setTextColor(Color.WHITE);
            this.message.setTextColor(Color.WHITE);
        } else {
            // For incoming messages the name ends up grey "#78787F", because the later
            // setTextColor overrides the white one; the timestamp stays white.
            this.timestamp.setTextColor(Color.WHITE);
            this.message.setTextColor(Color.WHITE);
            this.message.setTextColor(Color.parseColor("#78787F"));
        }
        if (this.message != null) {
            this.message.setText(message.getBody());
        }
        if (this.title != null && message.getAssistant_title() != null) {
            this.title.setText(message.getAssistant_title());
            this.title.setTypeface(null, Typeface.BOLD);
            this.title.setVisibility(View.VISIBLE);
            if (message.getAssistant_color() != null) {
                // The stored colour has no leading hash, so "FF8800" becomes "#FF8800". A value
                // Color.parseColor can't read throws IllegalArgumentException, and nothing here
                // catches it.
                this.title.setTextColor(Color.parseColor("#" + message.getAssistant_color()));
            }
        } else {
            this.title.setVisibility(View.GONE);
        }
        if (message.getVisible() != null && message.getVisible().equals("me")) {
            visibleMessage.setVisibility(View.VISIBLE);
        } else {
            visibleMessage.setVisibility(View.GONE);
        }
        this.addBottomSheetListener(toMeLayout, activity, message.get_id(), "file");
        this.addBottomSheetListener(fromMeLayout, activity, message.get_id(), "file");
    }
}
