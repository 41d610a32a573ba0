/*
 * View binding whose layout root is itself the only bound view. bind casts the root to FrameLayout
 * and exposes it both through getRoot and as contentHubContainer, so both refer to the same
 * object.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_content_hub. Its root is the container the Flutter fragment is added to.
 */
public final class ActivityContentHubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentHubContainer;

  private ActivityContentHubBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentHubContainer) {
    this.rootView = rootView;
    this.contentHubContainer = contentHubContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters and attaching happens separately, so
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_content_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentHubBinding bind(@NonNull View rootView) {
    // Annotations are not checked at run time, so a null root is reported here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout contentHubContainer = (FrameLayout) rootView;

    return new ActivityContentHubBinding((FrameLayout) rootView, contentHubContainer);
  }
}
