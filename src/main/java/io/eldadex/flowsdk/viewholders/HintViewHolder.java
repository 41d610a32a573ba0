/*
 * Renders a hint message: an HTML body with inline images, an optional quote of another message or
 * file, an optional thumbnail that opens full screen, a row of action buttons, an assistant title
 * and a "visible to me" marker. renderMessage runs the base rendering, then fills each part in
 * order inside one try block. If any step throws, the exception is printed and the parts after it
 * keep whatever the previous bind left. Action buttons call CommandExecutor, whose callback can
 * disable the tapped button or every button in actionButtons.
 */
package io.eldadex.flowsdk.viewholders;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;
import io.eldadex.flowsdk.commands.CommandExecutor;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.MessageActions;
import io.eldadex.flowsdk.utils.AirShopUtils;
import io.eldadex.flowsdk.utils.HtmlImageGetter;
import io.eldadex.flowsdk.utils.Utils;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import me.grantland.widget.AutofitLayout;

public class HintViewHolder extends BaseViewHolder {
    private TextView quotedMessage;
    private LinearLayout quotedLayout;
    private View wrapper;
    public LinearLayout actionsContainer;
    private ImageView quotedImage;
    private RelativeLayout toMeTextWrapper;
    private ViewGroup hintContainer;
    private List<Button> actionButtons = new ArrayList<>();
    private WebView webView;
    private TextView title;
    private ViewGroup visibleMessage;

    public HintViewHolder(View view) {
        super(view);
        message = view.findViewById(R.id.message);
        quotedLayout = view.findViewById(R.id.quoted_layout);
        quotedMessage = view.findViewById(R.id.quoted_message);
        quotedImage = view.findViewById(R.id.quoted_image);
        wrapper = view.findViewById(R.id.background_wrapper);
        actionsContainer = view.findViewById(R.id.message_actions_container);
        // toMeTextWrapper and wrapper both point at the same background_wrapper view; the
        // bottom-sheet listener is attached through toMeTextWrapper.
        toMeTextWrapper = view.findViewById(R.id.background_wrapper);
        hintContainer = view.findViewById(R.id.hint_container);
        webView = view.findViewById(R.id.webView);
        title = view.findViewById(R.id.title);
        image = view.findViewById(R.id.image);
        visibleMessage = view.findViewById(R.id.visible_me);

        // Makes URLs in the HTML body respond to taps; without it, links are drawn but do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void addQuoteClickListener(View.OnClickListener listener) {
        if (quotedLayout != null) {
            quotedLayout.setOnClickListener(listener);
            if (quotedLayout instanceof ViewGroup)
                for (int i = 0; i < (quotedLayout).getChildCount(); i++)
                    (quotedLayout).getChildAt(i).setOnClickListener(listener);
        }
    }

    @Override
    public void renderMessage(final Message message, final AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(message, activity, isSelected);
        try {
            this.message.setTextColor(Color.BLACK);
            // The body text is set to black first and turned white below only for the user's own
            // messages. The image getter receives both the activity and the target TextView and
            // resolves the body's img tags during fromHtml.
            HtmlImageGetter imageGetter = new HtmlImageGetter(activity, this.message);
            Spanned messageText;
            messageText = HtmlCompat.fromHtml(message.getBody(), HtmlCompat.FROM_HTML_MODE_COMPACT, imageGetter, null);
            this.message.setText(messageText);

            boolean fromMe = message.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());
            timestamp.setAlpha(0.8f);
            quotedMessage.setAlpha(0.8f);

            // For own messages, links, body, timestamp and quote are all white. For others, links,
            // timestamp and quote are black, and the body keeps the black set above.
            if (fromMe) {
                this.message.setLinkTextColor(Color.WHITE);
                this.message.setTextColor(Color.WHITE);
                this.timestamp.setTextColor(Color.WHITE);
                this.quotedMessage.setTextColor(Color.WHITE);
            } else {
                this.message.setLinkTextColor(Color.BLACK);
                this.timestamp.setTextColor(Color.BLACK);
                this.quotedMessage.setTextColor(Color.BLACK);
            }

            // The quote block shows when either a quoted message id or a quoted file id is
            // non-empty. Inside it, the text and the image are toggled independently, so a quote
            // can show text, an image or both.
            if ((message.getQuotedId() != null && !message.getQuotedId().isEmpty()) || (message.getQuotedFileId() != null && !message.getQuotedFileId().isEmpty())) {
                this.quotedLayout.setVisibility(View.VISIBLE);

                if (message.getQuotedId() != null && !message.getQuotedId().isEmpty()) {
                    this.quotedMessage.setText(Html.fromHtml(message.getQuotedBody()));
                    this.quotedMessage.setVisibility(View.VISIBLE);
                } else {
                    this.quotedMessage.setVisibility(View.GONE);
                }
                if (message.getQuotedFileId() != null && !message.getQuotedFileId().isEmpty()) {
                    this.quotedImage.setVisibility(View.VISIBLE);

                    // The image URL path is the pixel width Utils.dipToPixels returns for 200, a
                    // slash, then the file id: a width of 400 with id "abc" gives "400/abc".
                    // SIZE_ORIGINAL stops Glide from resizing the bitmap to the view's size.
                    int widthPixels = (int) Utils.dipToPixels(activity, 200);
                    GlideUrl glideUrl = ImageManager.Companion.prepareOptimizedImageUrl(widthPixels + "/" + message.getQuotedFileId());
                    Glide.with(activity)
                            .asBitmap()
                            .load(glideUrl)
                            .apply(new RequestOptions()
                                    .override(SIZE_ORIGINAL, SIZE_ORIGINAL))
                            .into(this.quotedImage);

                } else {
                    this.quotedImage.setVisibility(View.GONE);
                }
            } else {
                this.quotedLayout.setVisibility(View.GONE);
            }

            // The thumbnail shows only for a non-empty thumb id. A tap opens
            // FullScreenImageActivity with the full picture id, not the thumb id, plus the message
            // id.
            if (this.image != null && message.getPicture_thumb_file_id() != null && !message.getPicture_thumb_file_id().equals("")) {
                this.image.setVisibility(View.VISIBLE);

                int widthPixels = (int) Utils.dipToPixels(activity, 200);
                GlideUrl glideUrl = ImageManager.Companion.prepareOptimizedImageUrl(widthPixels + "/" + message.getPicture_thumb_file_id());
                Glide.with(activity)
                        .asBitmap()
                        .load(glideUrl)
                        .into(this.image);
                this.image.setOnClickListener(null);
                this.image.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, FullScreenImageActivity.class);
                    intent.putExtra("message_image_id", message.getPicture_file_id());
                    intent.putExtra("message_id", message.get_id());
                    activity.startActivity(intent);
                });
            } else {
                this.image.setVisibility(View.GONE);
            }

            // A null action list hides the container, while an empty list still shows it with no
            // buttons. removeAllViews first drops the buttons from a previous bind of a recycled
            // holder.
            RealmList<MessageActions> messageActions = message.getMessage_actions();
            if (messageActions != null) {
                this.actionsContainer.removeAllViews();
                this.actionsContainer.setVisibility(View.VISIBLE);
                for (MessageActions action : messageActions) {
                    // Each button gets its own AutofitLayout with a top margin of dipToPixels(8)
                    // and side padding of dipToPixels(16). The button shows one all-caps line at
                    // 18 sp.
                    AutofitLayout innerlayout = new AutofitLayout(activity);
                    final Button button = new Button(activity);
                    button.setLines(1);
                    button.setAllCaps(true);
                    // Disabled actions are drawn at half opacity and cannot be tapped.
                    if (action.isDisabled()) {
                        button.setEnabled(false);
                        button.setAlpha(0.5f);
                    } else {
                        button.setEnabled(true);
                        button.setAlpha(1f);
                    }
                    button.setPadding((int) Utils.dipToPixels(activity, 16), 0, (int) Utils.dipToPixels(activity, 16), 0);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutparams.setMargins(0, (int) Utils.dipToPixels(activity, 8), 0, 0);
                    innerlayout.setLayoutParams(layoutparams);

                    // Unknown styles fall back to the same style as "secondary". A null style
                    // makes the String switch throw NullPointerException; the outer catch absorbs
                    // it, and the remaining parts are not rendered.
                    switch (action.getStyle()) {
                        case "cta":
                            AirShopUtils.addAirShopGradientStyleToButton(activity, button);
                            break;
                        case "primary":
                            AirShopUtils.addDefaultAirshopButtonStyle(activity, button);
                            break;
                        case "secondary":
                            AirShopUtils.addDisabledAirshopButtonStyle(activity, button);
                            break;
                        case "destructive":
                            AirShopUtils.addErrorAirshopButtonStyle(activity, button);
                            break;
                        default:
                            AirShopUtils.addDisabledAirshopButtonStyle(activity, button);
                    }

                    innerlayout.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    button.setText(action.getLabel());
                    // actionButtons gathers each button this holder creates across its renders,
                    // not only those of the current message.
                    actionButtons.add(button);
                    // CommandExecutor runs the action with an empty string argument. Its callback
                    // reports what should happen to the buttons afterwards.
                    button.setOnClickListener(view -> CommandExecutor.Companion.execute(view, action, activity, message, "", type -> {
                        // disableMe greys out and disables only the tapped button.
                        if (CommandExecutor.CommandCallbackType.disableMe.equals(type)) {
                            button.setEnabled(false);
                            button.setAlpha(0.5f);
                            AirShopUtils.addDisabledAirshopButtonStyle(activity, button);
                        } else if (CommandExecutor.CommandCallbackType.setPrimaryAndDisableAll.equals(type)) {
                            for (Button actionButton : actionButtons) {
                                if (actionButton.equals(button)) {
                                    AirShopUtils.addDefaultAirshopButtonStyleNotClicked(activity, actionButton);
                                }
                                actionButton.setEnabled(false);
                                actionButton.setAlpha(0.5f);
                            }
                        }

                        // The callback is a Kotlin function type, so the Java lambda has to return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }));

                    this.actionsContainer.addView(innerlayout);
                }
            } else {
                this.actionsContainer.removeAllViews();
                this.actionsContainer.setVisibility(View.GONE);
            }

            // Here blank titles and empty colours count as absent: a title of "  " hides the view,
            // and a colour of "" leaves the text colour unchanged.
            if (this.title != null && message.getAssistant_title() != null && !message.getAssistant_title().trim().isEmpty()) {
                this.title.setText(message.getAssistant_title());
                this.title.setTypeface(null, Typeface.BOLD);
                this.title.setVisibility(View.VISIBLE);
                if (message.getAssistant_color() != null && !message.getAssistant_color().isEmpty()) {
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
            // Only the background wrapper gets the bottom-sheet listener, tagged "hint".
            this.addBottomSheetListener(toMeTextWrapper, activity, message.get_id(), "hint");

        } catch (Exception e) {
            // An exception from any step above ends up here. It is only printed, and rendering is
            // not retried.
            e.printStackTrace();
        }

    }
}
