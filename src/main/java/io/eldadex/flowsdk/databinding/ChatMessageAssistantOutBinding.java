/*
 * Gives typed access to the views of an outgoing assistant chat message row. inflate builds the
 * row and hands it to bind, the only caller of the private constructor. bind finds seven children
 * by id in a fixed order and throws naming the first one absent, so returned fields are never
 * null. The root RelativeLayout is kept privately for getRoot and exposed again as root.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageAssistantOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistantTitle;

  @NonNull
  public final RelativeLayout fromMeTextWrapper;

  @NonNull
  public final TextView message;

  /**
   * Filled by casting the root view, not by an id lookup, so the layout needs no child for it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView timestampSeparator;

  @NonNull
  public final TextView visible;

  private ChatMessageAssistantOutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistantTitle, @NonNull RelativeLayout fromMeTextWrapper,
      @NonNull TextView message, @NonNull RelativeLayout root, @NonNull ImageView statusRead,
      @NonNull TextView timestamp, @NonNull TextView timestampSeparator,
      @NonNull TextView visible) {
    this.rootView = rootView;
    this.assistantTitle = assistantTitle;
    this.fromMeTextWrapper = fromMeTextWrapper;
    this.message = message;
    this.root = root;
    this.statusRead = statusRead;
    this.timestamp = timestamp;
    this.timestampSeparator = timestampSeparator;
    this.visible = visible;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageAssistantOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the row gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageAssistantOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens only through the branch
    // below, just before bind.
    View root = inflater.inflate(R.layout.chat_message_assistant_out, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageAssistantOutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the child that failed. For
    // example, with status_read absent, the first three lookups pass, id becomes R.id.status_read,
    // and that name appears in the exception.
    missingId: {
      id = R.id.assistant_title;
      TextView assistantTitle = ViewBindings.findChildViewById(rootView, id);
      if (assistantTitle == null) {
        break missingId;
      }

      id = R.id.fromMeTextWrapper;
      RelativeLayout fromMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fromMeTextWrapper == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast after three lookups. A missing assistant_title, fromMeTextWrapper or
      // message is reported before a root of the wrong type throws ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.status_read;
      ImageView statusRead = ViewBindings.findChildViewById(rootView, id);
      if (statusRead == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.timestamp_separator;
      TextView timestampSeparator = ViewBindings.findChildViewById(rootView, id);
      if (timestampSeparator == null) {
        break missingId;
      }

      id = R.id.visible;
      TextView visible = ViewBindings.findChildViewById(rootView, id);
      if (visible == null) {
        break missingId;
      }

      // Runs only once all seven lookups have returned views.
      return new ChatMessageAssistantOutBinding((RelativeLayout) rootView, assistantTitle,
          fromMeTextWrapper, message, root, statusRead, timestamp, timestampSeparator, visible);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
