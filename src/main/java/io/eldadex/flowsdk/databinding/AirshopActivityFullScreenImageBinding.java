/*
 * Wraps airshop_activity_full_screen_image so callers hold the zoomable image, progress bar,
 * toolbar and root as typed fields. inflate builds the tree and passes it to bind, which resolves
 * image, progressbar and toolbar in that order. It constructs the binding only when all three are
 * present; otherwise it throws for the first absent ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Binding for airshop_activity_full_screen_image: the zoomable image, its progress bar and the
 * toolbar. listProtection is the root itself, whose first child receives the system-bar insets.
 */
public final class AirshopActivityFullScreenImageBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ImageViewTouch image;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The same root is passed as rootView and listProtection.
   */
  private AirshopActivityFullScreenImageBinding(@NonNull ProtectionLayout rootView,
      @NonNull ImageViewTouch image, @NonNull ProtectionLayout listProtection,
      @NonNull ProgressBar progressbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.image = image;
    this.listProtection = listProtection;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirshopActivityFullScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AirshopActivityFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.airshop_activity_full_screen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirshopActivityFullScreenImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageViewTouch image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Because image is checked first, a layout lacking image reports that ID even when the root
      // type is also wrong. Otherwise, a root that is not a ProtectionLayout throws
      // ClassCastException here.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar must be the AndroidX Toolbar class; a platform Toolbar under this ID would throw
      // ClassCastException on assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AirshopActivityFullScreenImageBinding((ProtectionLayout) rootView, image,
          listProtection, progressbar, toolbar);
    }
    // For example, if progressbar is absent, id still holds R.id.progressbar and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
