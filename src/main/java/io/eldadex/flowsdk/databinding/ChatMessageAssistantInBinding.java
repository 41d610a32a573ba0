/*
 * Gives typed access to the views of an incoming assistant chat message row. inflate creates the
 * row and passes it to bind, which alone calls the private constructor. bind first finds six
 * children by id in a fixed order, and the first one absent ends binding with an exception naming
 * it. The root RelativeLayout is held both privately for getRoot and in the public root field.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageAssistantInBinding implements ViewBinding {
  /**
   * Same object as root; getRoot returns this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assistantTitle;

  @NonNull
  public final TextView message;

  /**
   * Not found by id: bind fills it by casting the row's own root view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView timestampSeparator;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  @NonNull
  public final TextView visible;

  private ChatMessageAssistantInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assistantTitle, @NonNull TextView message, @NonNull RelativeLayout root,
      @NonNull TextView timestamp, @NonNull TextView timestampSeparator,
      @NonNull RelativeLayout toMeTextWrapper, @NonNull TextView visible) {
    this.rootView = rootView;
    this.assistantTitle = assistantTitle;
    this.message = message;
    this.root = root;
    this.timestamp = timestamp;
    this.timestampSeparator = timestampSeparator;
    this.toMeTextWrapper = toMeTextWrapper;
    this.visible = visible;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageAssistantInBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageAssistantInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always declined here so the branch below can do it. parent is passed only for
    // layout params.
    View root = inflater.inflate(R.layout.chat_message_assistant_in, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageAssistantInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id first. For example, if timestamp_separator is missing, id holds
    // R.id.timestamp_separator when the break runs, and that is the name reported.
    missingId: {
      id = R.id.assistant_title;
      TextView assistantTitle = ViewBindings.findChildViewById(rootView, id);
      if (assistantTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast between lookups. A missing assistant_title or message is reported before
      // a non-RelativeLayout root would throw ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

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

      id = R.id.toMeTextWrapper;
      RelativeLayout toMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toMeTextWrapper == null) {
        break missingId;
      }

      id = R.id.visible;
      TextView visible = ViewBindings.findChildViewById(rootView, id);
      if (visible == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; rootView and root are the same object.
      return new ChatMessageAssistantInBinding((RelativeLayout) rootView, assistantTitle, message,
          root, timestamp, timestampSeparator, toMeTextWrapper, visible);
    }
    // Maps the failing id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
