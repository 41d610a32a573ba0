/*
 * Gives typed access to the views of the chat_message_hint layout, including quoted-content views
 * and a message actions container alongside the title, message, image and timestamp. The inflate
 * overloads create the tree and send its root to bind, which looks up twelve child views in a
 * fixed order, casts the root to RelativeLayout and passes all of them to the private constructor.
 * If any lookup fails, bind stops at that view and throws a NullPointerException naming its id, so
 * a caller either gets a fully populated binding or none.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ChatMessageHintBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public root field holds the same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundWrapper;

  @NonNull
  public final LinearLayout hintContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageActionsContainer;

  @NonNull
  public final ImageView quotedImage;

  @NonNull
  public final LinearLayout quotedLayout;

  @NonNull
  public final TextView quotedMessage;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  @NonNull
  public final LinearLayout visibleMe;

  private ChatMessageHintBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundWrapper, @NonNull LinearLayout hintContainer,
      @NonNull ImageView image, @NonNull TextView message,
      @NonNull LinearLayout messageActionsContainer, @NonNull ImageView quotedImage,
      @NonNull LinearLayout quotedLayout, @NonNull TextView quotedMessage,
      @NonNull RelativeLayout root, @NonNull TextView timestamp, @NonNull TextView title,
      @NonNull RelativeLayout toMeTextWrapper, @NonNull LinearLayout visibleMe) {
    this.rootView = rootView;
    this.backgroundWrapper = backgroundWrapper;
    this.hintContainer = hintContainer;
    this.image = image;
    this.message = message;
    this.messageActionsContainer = messageActionsContainer;
    this.quotedImage = quotedImage;
    this.quotedLayout = quotedLayout;
    this.quotedMessage = quotedMessage;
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
  public static ChatMessageHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent and without attaching, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; the
    // optional parent only provides layout params.
    View root = inflater.inflate(R.layout.chat_message_hint, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageHintBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The block only completes normally via the return, so the code after it is the failure path.
    missingId: {
      id = R.id.background_wrapper;
      // findChildViewById looks below rootView, not at rootView itself, and returns null when the
      // id is absent.
      RelativeLayout backgroundWrapper = ViewBindings.findChildViewById(rootView, id);
      if (backgroundWrapper == null) {
        break missingId;
      }

      id = R.id.hint_container;
      LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_actions_container;
      LinearLayout messageActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageActionsContainer == null) {
        break missingId;
      }

      id = R.id.quoted_image;
      ImageView quotedImage = ViewBindings.findChildViewById(rootView, id);
      if (quotedImage == null) {
        break missingId;
      }

      id = R.id.quoted_layout;
      LinearLayout quotedLayout = ViewBindings.findChildViewById(rootView, id);
      if (quotedLayout == null) {
        break missingId;
      }

      id = R.id.quoted_message;
      TextView quotedMessage = ViewBindings.findChildViewById(rootView, id);
      if (quotedMessage == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a RelativeLayout; it runs after
      // quoted_message is found and before timestamp is checked.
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
      LinearLayout visibleMe = ViewBindings.findChildViewById(rootView, id);
      if (visibleMe == null) {
        break missingId;
      }

      return new ChatMessageHintBinding((RelativeLayout) rootView, backgroundWrapper, hintContainer,
          image, message, messageActionsContainer, quotedImage, quotedLayout, quotedMessage, root,
          timestamp, title, toMeTextWrapper, visibleMe);
    }
    // Example: if every view through message is present but message_actions_container is missing,
    // id is R.id.message_actions_container and the message ends with a name of the form
    // package:id/message_actions_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
