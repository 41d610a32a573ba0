/*
 * Renders an assistant message in a chat bubble. The constructor binds the text, title and
 * visibility views. renderMessage lets the base class handle selection, then picks the bubble
 * color from the message or from a fallback that depends on whether the logged-in user sent it. It
 * also toggles a "visible only to you" label with its separator and sets the body text.
 */
package io.eldadex.flowsdk.viewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.models.UsersManagement;
import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.utils.Utils;

public class AssistantViewHolder extends BaseViewHolder {

    public AssistantViewHolder(View view) {
        super(view);

        message = view.findViewById(R.id.message);
        assistantTitle = view.findViewById(R.id.assistant_title);
        visibleTo = view.findViewById(R.id.visible);
    }

    @Override
    public void renderMessage(Message mess, AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(mess, activity, isSelected);

        // Compares the sender id with the logged-in user's server id, so a logged-in user and a
        // non-null from_user_id are required here.
        boolean isMyOutMessage = mess.getFrom_user_id().equals(UsersManagement.getLoginUser().getServerDbId());
        if (isMyOutMessage) {
            message.setTextColor(Color.BLACK);

            // The bubble is the message view's grandparent. The assistant color is hex without the
            // leading '#', e.g. "FF8800" becomes "#FF8800"; Color.parseColor throws
            // IllegalArgumentException for anything it cannot parse.
            if ((mess.getAssistant_color() != null) && !mess.getAssistant_color().equals("")) {
                ((View) message.getParent().getParent()).setBackgroundColor(Color.parseColor("#" + mess.getAssistant_color()));
            } else
                Utils.setChatMessageBackGroundCompat((View) message.getParent().getParent(), R.color.chat_out_message_bg);

            message.setLinkTextColor(ContextCompat.getColor(message.getContext(), R.color.white));
        } else if (!isMyOutMessage) {
            // Incoming messages fall back to a fixed light gray #EAEAEA, while outgoing ones fall
            // back to the chat_out_message_bg resource; the text is black either way.
            message.setTextColor(Color.BLACK);
            if ((mess.getAssistant_color() != null) && !mess.getAssistant_color().equals("")) {
                ((View) message.getParent().getParent()).setBackgroundColor(Color.parseColor("#" + mess.getAssistant_color()));
            } else ((View) message.getParent().getParent()).setBackgroundColor(Color.parseColor("#EAEAEA"));
        }

        // Only the exact value "you" shows the label; null or any other value hides it.
        if ((mess.getVisible() != null) && mess.getVisible().equals("you")) {
            visibleTo.setVisibility(View.VISIBLE);
            visibleTo.setText(activity.getResources().getString(R.string.visible_only_to_you));

            // The separator may be absent from a layout, hence the null check; it is shown exactly
            // when the label is.
            View separator = layout.findViewById(R.id.timestamp_separator);
            if (separator != null) {
                separator.setVisibility(View.VISIBLE);
            }
        } else {
            View separator = layout.findViewById(R.id.timestamp_separator);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
            visibleTo.setVisibility(View.GONE);
        }


        message.setText(mess.getBody());

    }

}
