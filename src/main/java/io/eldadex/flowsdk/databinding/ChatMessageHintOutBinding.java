/*
 * Wraps the chat_message_hint_out layout: inflate builds the view tree from that resource, and
 * bind finds thirteen descendant views by id and stores them, with the root, in final fields. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor. So every
 * binding that exists has all fourteen public fields set. A layout that lacks any of the looked-up
 * ids produces no binding; bind throws instead.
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

public final class ChatMessageHintOutBinding implements ViewBinding {
  /**
   * The view returned by getRoot; bind passes the same object here and to root, so both fields
   * always refer to the inflated top-level RelativeLayout.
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

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is the same object
   * as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  @NonNull
  public final LinearLayout visibleMe;

  /**
   * Private, so instances come only from bind, which has already null-checked every looked-up
   * view; the constructor only stores its arguments.
   */
  private ChatMessageHintOutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundWrapper, @NonNull LinearLayout hintContainer,
      @NonNull ImageView image, @NonNull TextView message,
      @NonNull LinearLayout messageActionsContainer, @NonNull ImageView quotedImage,
      @NonNull LinearLayout quotedLayout, @NonNull TextView quotedMessage,
      @NonNull RelativeLayout root, @NonNull ImageView statusRead, @NonNull TextView timestamp,
      @NonNull TextView title, @NonNull RelativeLayout toMeTextWrapper,
      @NonNull LinearLayout visibleMe) {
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
    this.statusRead = statusRead;
    this.timestamp = timestamp;
    this.title = title;
    this.toMeTextWrapper = toMeTextWrapper;
    this.visibleMe = visibleMe;
  }

  /**
   * Returns the top-level view, which is what a caller adds to a hierarchy when inflate was called
   * without attaching.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent until
   * the caller adds it somewhere.
   */
  @NonNull
  public static ChatMessageHintOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageHintOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.chat_message_hint_out, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws after the view has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView with ViewBindings.findChildViewById, in a fixed order,
   * and the first id that is absent ends the search.
   */
  @NonNull
  public static ChatMessageHintOutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.background_wrapper;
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

      // The root field needs no lookup or null check; this cast throws ClassCastException if
      // rootView is not a RelativeLayout.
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

      // Reached only when all thirteen lookups returned a view.
      return new ChatMessageHintOutBinding((RelativeLayout) rootView, backgroundWrapper,
          hintContainer, image, message, messageActionsContainer, quotedImage, quotedLayout,
          quotedMessage, root, statusRead, timestamp, title, toMeTextWrapper, visibleMe);
    }
    // Example: if every view up to quoted_image is found but quoted_layout is not, id still holds
    // R.id.quoted_layout here, and getResourceName gives a name ending in id/quoted_layout for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
