/*
 * Holds typed references to the views of the actions_list_element layout. inflate builds the
 * layout and passes its root to bind, which looks up each required child by id and throws a
 * NullPointerException naming the first one it cannot find. The root must be a ConstraintLayout,
 * and it also serves as elementContainer.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ActionsListElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout content;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout elementContainer;

  private ActionsListElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionImage, @NonNull TextView actionName,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout content,
      @NonNull ConstraintLayout elementContainer) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionName = actionName;
    this.backgroundImage = backgroundImage;
    this.content = content;
    this.elementContainer = elementContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionsListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionsListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so bind receives the layout's own root rather
    // than the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.actions_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionsListElementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with `id` still holding the id that failed, so
    // the code after the block can name it.
    missingId: {
      id = R.id.action_image;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.action_name;
      TextView actionName = ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout ends in a ClassCastException here, not the
      // missing-view exception.
      ConstraintLayout elementContainer = (ConstraintLayout) rootView;

      return new ActionsListElementBinding((ConstraintLayout) rootView, actionImage, actionName,
          backgroundImage, content, elementContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
