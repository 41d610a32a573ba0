/*
 * Gives typed access to the root and pager of the activity_multisign layout. inflate builds the
 * view tree and hands it to bind, which can also be called on a tree inflated elsewhere. bind
 * either returns a fully populated binding or throws, so no field is ever null.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_multisign, a pager of documents to sign. listProtection is the root itself,
 * whose first child receives the system-bar insets.
 */
public final class ActivityMultisignBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ViewPager pageContainer;

  private ActivityMultisignBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull ViewPager pageContainer) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.pageContainer = pageContainer;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultisignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultisignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done by addView. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_multisign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultisignBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor, and id still holds the ID that failed, so
    // the message names the absent view.
    missingId: {
      // Throws ClassCastException if the root is not a ProtectionLayout.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.page_container;
      ViewPager pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      return new ActivityMultisignBinding((ProtectionLayout) rootView, listProtection,
          pageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
