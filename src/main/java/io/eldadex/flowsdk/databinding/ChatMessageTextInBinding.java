/*
 * Gives typed access to the views of the chat_message_text_in layout. The inflate overloads build
 * the tree and pass its root to bind, which finds six ids in a fixed order and then calls the
 * private constructor. All fields are final and point into the one tree returned by getRoot. The
 * first missing id stops bind with a NullPointerException that names it.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageTextInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageContainer;

  /**
   * Set from the cast rootView, so it is always the same object as getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  /**
   * Typed as RelativeLayout here, while ChatMessageTextOutBinding types visible_me as
   * LinearLayout. Each layout must match its own binding, or the lookup throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout visibleMe;

  /**
   * Only bind calls this, once every lookup has succeeded, so no argument is null.
   */
  private ChatMessageTextInBinding(@NonNull RelativeLayout rootView, @NonNull TextView message,
      @NonNull LinearLayout messageContainer, @NonNull RelativeLayout root,
      @NonNull TextView timestamp, @NonNull TextView title,
      @NonNull RelativeLayout toMeTextWrapper, @NonNull RelativeLayout visibleMe) {
    this.rootView = rootView;
    this.message = message;
    this.messageContainer = messageContainer;
    this.root = root;
    this.timestamp = timestamp;
    this.title = title;
    this.toMeTextWrapper = toMeTextWrapper;
    this.visibleMe = visibleMe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageTextInBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container LayoutParams for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageTextInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so bind gets the layout root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.chat_message_text_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageTextInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // A failed lookup breaks out with id still holding the view just searched. For example, if
    // message and message_container are found but timestamp is not, id ends as R.id.timestamp.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, ClassCastException is thrown here, but only after
      // message and message_container were found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toMeTextWrapper;
      RelativeLayout toMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toMeTextWrapper == null) {
        break missingId;
      }

      id = R.id.visible_me;
      RelativeLayout visibleMe = ViewBindings.findChildViewById(rootView, id);
      if (visibleMe == null) {
        break missingId;
      }

      return new ChatMessageTextInBinding((RelativeLayout) rootView, message, messageContainer,
          root, timestamp, title, toMeTextWrapper, visibleMe);
    }
    // The numeric id of the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
