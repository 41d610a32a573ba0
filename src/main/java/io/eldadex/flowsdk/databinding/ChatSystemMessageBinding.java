/*
 * Binds the chat_system_message layout's message and timestamp text views and its toMeTextWrapper
 * container to non-null fields. The inflate overloads inflate the layout and pass the result to
 * bind, which can also be called on an existing view. bind stops at the first required child it
 * cannot find and throws with that child's resource name, so a built instance always has every
 * field set. The root is cast to RelativeLayout and is also exposed as the public root field.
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

public final class ChatSystemMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * Set from the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final RelativeLayout toMeTextWrapper;

  private ChatSystemMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView message,
      @NonNull RelativeLayout root, @NonNull TextView timestamp,
      @NonNull RelativeLayout toMeTextWrapper) {
    this.rootView = rootView;
    this.message = message;
    this.root = root;
    this.timestamp = timestamp;
    this.toMeTextWrapper = toMeTextWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attaching happens below, so bind gets the
    // layout root. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.chat_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSystemMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress. If message is missing, the break leaves id as R.id.message
    // and timestamp is never searched.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a non-RelativeLayout root fails with
      // ClassCastException, not the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.toMeTextWrapper;
      RelativeLayout toMeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (toMeTextWrapper == null) {
        break missingId;
      }

      return new ChatSystemMessageBinding((RelativeLayout) rootView, message, root, timestamp,
          toMeTextWrapper);
    }
    // Converts the id of the first missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
