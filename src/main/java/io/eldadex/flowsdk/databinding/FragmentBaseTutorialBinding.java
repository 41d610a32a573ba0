/*
 * Binds the fragment_base_tutorial layout's fragment_container LinearLayout to a non-null field on
 * a FrameLayout root. The inflate overloads inflate the layout and delegate to bind. bind throws
 * with that view's resource name if the container is absent.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class FragmentBaseTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  private FragmentBaseTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done afterwards so bind gets the
    // layout root. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_base_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, a break always leaves id as R.id.fragment_container.
    missingId: {
      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentBaseTutorialBinding((FrameLayout) rootView, fragmentContainer);
    }
    // Converts the missing container's id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
