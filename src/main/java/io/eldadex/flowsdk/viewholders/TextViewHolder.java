/*
 * Binds one text chat message into a list row. The constructor caches the row's views and the
 * bubble's original background. renderMessage runs the base rendering, then picks white or black
 * text by sender, shows an optional bold assistant title, tints or restores the bubble, toggles
 * the visible_me marker and renders the body as HTML. Text colours, bubble and marker are set in
 * both branches on every call, so a reused row does not keep the previous message's look.
 */
package io.eldadex.flowsdk.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;

public class TextViewHolder extends BaseViewHolder {

    private TextView title;
    private ViewGroup visibleMessage;
    private ViewGroup messageContainer;
    // The layout's own bubble, shown again when a recycled row gets a message without a colour.
    private Drawable bubble;

    public TextViewHolder(View itemView) {
        super(itemView);

        // message and timestamp are fields inherited from BaseViewHolder; title comes back null
        // when the layout has no title view.
        message = itemView.findViewById(R.id.message);
        title = itemView.findViewById(R.id.title);
        visibleMessage = itemView.findViewById(R.id.visible_me);
        timestamp = itemView.findViewById(R.id.timestamp);
        messageContainer = itemView.findViewById(R.id.message_container);
        bubble = messageContainer.getBackground();
    }

    @Override
    public void renderMessage(Message msg, AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(msg, activity, isSelected);

        // Compares the sender id with the logged-in user's server id; equals is called on the
        // sender id, so it must not be null.
        boolean fromMe = msg.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());

        timestamp.setAlpha(0.8f);

        if (fromMe) {
            message.setTextColor(Color.WHITE);
            timestamp.setTextColor(Color.WHITE);
            message.setLinkTextColor(Color.WHITE);
        } else {
            message.setTextColor(Color.BLACK);
            timestamp.setTextColor(Color.BLACK);
            message.setLinkTextColor(Color.BLACK);
        }

        if (title != null && msg.getAssistant_title() != null) {
            title.setText(msg.getAssistant_title());
            title.setTypeface(null, Typeface.BOLD);
            title.setVisibility(View.VISIBLE);
            if (msg.getAssistant_color() != null) {
                try {
                    // The assistant colour is stored without '#', so "FF5722" becomes "#FF5722";
                    // an unparseable value is ignored and the title keeps its current colour.
                    title.setTextColor(Color.parseColor("#" + msg.getAssistant_color()));
                } catch (Exception ignored) {}
            }
        } else {
            // title may be missing from the layout
            try {
                title.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }

        if( msg.getMessage_color() != null ) {
            Drawable img = AppCompatResources.getDrawable(activity, R.drawable.incoming_chat_bubble);
            Drawable wrapped = DrawableCompat.wrap(img);
            // Unlike the assistant colour, the message colour is parsed as given and must carry
            // its own '#', e.g. "#E0E0E0".
            DrawableCompat.setTint(wrapped, Color.parseColor(msg.getMessage_color()));
            messageContainer.setBackground(wrapped);
        } else {
            messageContainer.setBackground(bubble);
        }

        if( msg.getVisible() != null && msg.getVisible().equals("me") ) {
            visibleMessage.setVisibility(View.VISIBLE);
        } else {
            visibleMessage.setVisibility(View.GONE);
        }

        message.setText(Html.fromHtml( msg.getBody() ));

        addBottomSheetListener(messageContainer,activity, msg.get_id(), "text");
    }

}
