/*
 * Gives typed access to the views of the chat_message_text_out layout. It has the same fields as
 * the incoming text binding, plus a status_read image view and a fromMeTextWrapper in place of
 * toMeTextWrapper. Both inflate overloads pass the new tree to bind, which resolves seven ids in
 * order and only then calls the private constructor. A missing id makes bind throw a
 * NullPointerException naming it, so a binding is either complete or not created.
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

public final class ChatMessageTextOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fromMeTextWrapper;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageContainer;

  /**
   * The cast rootView, not a lookup result, so it is always identical to getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView statusRead;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  /**
   * A LinearLayout in this layout, unlike the RelativeLayout in ChatMessageTextInBinding. A
   * visible_me of another class throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout visibleMe;

  /**
   * Private, reached only from bind after all lookups succeeded, so every field is non-null.
   */
  private ChatMessageTextOutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fromMeTextWrapper, @NonNull TextView message,
      @NonNull LinearLayout messageContainer, @NonNull RelativeLayout root,
      @NonNull ImageView statusRead, @NonNull TextView timestamp, @NonNull TextView title,
      @NonNull LinearLayout visibleMe) {
    this.rootView = rootView;
    this.fromMeTextWrapper = fromMeTextWrapper;
    this.message = message;
    this.messageContainer = messageContainer;
    this.root = root;
    this.statusRead = statusRead;
    this.timestamp = timestamp;
    this.title = title;
    this.visibleMe = visibleMe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageTextOutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageTextOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams without attaching, so the returned view is the layout root.
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_message_text_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageTextOutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // id is updated before every lookup, so a break reports the view that failed. For example, if
    // fromMeTextWrapper is absent, the very first break leaves id at R.id.fromMeTextWrapper.
    missingId: {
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

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, ClassCastException is thrown here, after the first
      // three lookups succeeded.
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

      id = R.id.visible_me;
      LinearLayout visibleMe = ViewBindings.findChildViewById(rootView, id);
      if (visibleMe == null) {
        break missingId;
      }

      return new ChatMessageTextOutBinding((RelativeLayout) rootView, fromMeTextWrapper, message,
          messageContainer, root, statusRead, timestamp, title, visibleMe);
    }
    // The id left by the break is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
