/*
 * Binds the activity_profile layout: inflate builds the view tree, and bind checks that the
 * container with id profile_fragment is present before it builds the binding. A missing container
 * ends in a NullPointerException naming the id. A root that is not a ProtectionLayout ends in a
 * ClassCastException at the cast.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

/**
 * Binding for activity_profile, whose container holds the profile fragment. listProtection is the
 * root itself, whose first child receives the system-bar insets.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final FragmentContainerView profileFragment;

  private ActivityProfileBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull FragmentContainerView profileFragment) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.profileFragment = profileFragment;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to apply them, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a wrong root type fails before the container is searched for.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.profile_fragment;
      FragmentContainerView profileFragment = ViewBindings.findChildViewById(rootView, id);
      if (profileFragment == null) {
        break missingId;
      }

      return new ActivityProfileBinding((ProtectionLayout) rootView, listProtection,
          profileFragment);
    }
    // Only profile_fragment can reach here, as its lookup is the one that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
