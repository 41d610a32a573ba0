/*
 * Renders an image message: it loads the picture into the image view, opens it full screen on tap,
 * colours the text by sender, and shows the optional assistant title and "visible to me" marker.
 * renderMessage runs the base rendering first. The colour steps are wrapped so that a failure
 * there does not stop the title and marker. Both bubble layouts get the "image" bottom-sheet
 * listener.
 */
package io.eldadex.flowsdk.viewholders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.utils.Utils;

public class ImageViewHolder extends BaseViewHolder {

    private TextView title;
    private ViewGroup visibleMessage;
    private RelativeLayout toMeLayout;
    private RelativeLayout fromMeLayout;

    public ImageViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        progress = view.findViewById(R.id.progress);
        this.title = view.findViewById(R.id.title);
        this.visibleMessage = view.findViewById(R.id.visible_me);
        this.toMeLayout = view.findViewById(R.id.relativeLayout9);
        this.fromMeLayout = view.findViewById(R.id.relativeLayout10);
    }

    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(message, activity, isSelected);
        boolean fromMe = message.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());
        if (image != null) {
            int widthPixels = (int) Utils.dipToPixels(activity, 200);
            // The URL path is the width from dipToPixels(200), a slash, then the file id, e.g.
            // "400/abc". The full picture id is loaded, not a thumbnail, with a 20000 ms timeout.
            GlideUrl glideUrl = ImageManager.Companion.prepareOptimizedImageUrl(widthPixels + "/" + message.getPicture_file_id());
            Glide.with(activity)
                    .asBitmap()
                    .apply(RequestOptions.timeoutOf(20000))
                    .load(glideUrl)
                    .into(this.image);
            this.image.setOnClickListener(null);
            // The tap passes the picture id and the message id to FullScreenImageActivity.
            this.image.setOnClickListener(v -> {
                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                intent.putExtra("message_image_id", message.getPicture_file_id());
                intent.putExtra("message_id", message.get_id());
                activity.startActivity(intent);
            });
            // CENTER_CROP fills the view and trims the overflow rather than leaving empty bands.
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
        // Any exception from these alpha and colour calls, such as one caused by a null view, is
        // ignored, so the title and marker still render.
        try {
            this.timestamp.setAlpha(0.8f);
        } catch (Exception ignored) {
        }
        try {
            if (fromMe) {
                this.message.setTextColor(Color.WHITE);
                this.timestamp.setTextColor(Color.WHITE);
            } else {
                this.message.setTextColor(Color.BLACK);
                this.timestamp.setTextColor(Color.BLACK);
            }
        } catch (Exception ignored) {
        }
        if (this.title != null && message.getAssistant_title() != null) {
            this.title.setText(message.getAssistant_title());
            this.title.setTypeface(null, Typeface.BOLD);
            this.title.setVisibility(View.VISIBLE);
            if (message.getAssistant_color() != null) {
                // The colour gets a "#" prefix. An unreadable value throws
                // IllegalArgumentException out of renderMessage.
                this.title.setTextColor(Color.parseColor("#" + message.getAssistant_color()));
            }
        } else if (this.title != null) {
            this.title.setVisibility(View.GONE);
        }

        if (message.getVisible() != null && message.getVisible().equals("me")) {
            visibleMessage.setVisibility(View.VISIBLE);
        } else {
            visibleMessage.setVisibility(View.GONE);
        }
        this.addBottomSheetListener(toMeLayout, activity, message.get_id(), "image");
        this.addBottomSheetListener(fromMeLayout, activity, message.get_id(), "image");

    }
}
