/*
 * Turns an inflated activity_pool_folder tree into one object holding the title text, back button,
 * archive container and root. bind looks up each child by ID in a fixed order and stops at the
 * first absent one, so a layout missing several views reports only the earliest in that order.
 * inflate only produces the tree and defers to bind.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_pool_folder: a title bar with a back button over the archive fragment
 * container. listProtection is the root itself, whose first child receives the system-bar insets.
 */
public final class ActivityPoolFolderBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final FrameLayout archive;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final TextView poolFolderTitle;

  private ActivityPoolFolderBinding(@NonNull ProtectionLayout rootView,
      @NonNull FrameLayout archive, @NonNull ImageView back,
      @NonNull ProtectionLayout listProtection, @NonNull TextView poolFolderTitle) {
    this.rootView = rootView;
    this.archive = archive;
    this.back = back;
    this.listProtection = listProtection;
    this.poolFolderTitle = poolFolderTitle;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoolFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoolFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pool_folder, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoolFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // archive and back are checked before the root is cast. So with a wrong root type and those
      // views absent, the failure is a missing-ID exception rather than a ClassCastException.
      id = R.id.archive;
      FrameLayout archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast is unchecked at compile time, so a root of any other type throws
      // ClassCastException here.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.pool_folder_title;
      TextView poolFolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (poolFolderTitle == null) {
        break missingId;
      }

      return new ActivityPoolFolderBinding((ProtectionLayout) rootView, archive, back,
          listProtection, poolFolderTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
