/*
 * Holds typed references to the activity_chat_action_chooser views: the actions RecyclerView, the
 * back ImageView, the toolbar and the root. bind checks the three children in that order and
 * throws on the first missing one, naming it by resource name.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ActivityChatActionChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actions;

  @NonNull
  public final ImageView back;

  /**
   * Not a child lookup: bind fills it by casting the root view, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatActionChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actions, @NonNull ImageView back, @NonNull ConstraintLayout root,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actions = actions;
    this.back = back;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatActionChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatActionChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_chat_action_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatActionChooserBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves `id` set to the lookup that failed, for the message
    // below.
    missingId: {
      id = R.id.actions;
      RecyclerView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is cast between the back and toolbar lookups, so a wrong root type fails here
      // even if the toolbar is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChatActionChooserBinding((ConstraintLayout) rootView, actions, back, root,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
