/*
 * Binds no child views of the activity_base layout and exposes only its root ConstraintLayout.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.eldadex.flowsdk.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // With no children to look up, this check and the cast below are the only validation of the
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than ConstraintLayout throws ClassCastException.
    return new ActivityBaseBinding((ConstraintLayout) rootView);
  }
}
