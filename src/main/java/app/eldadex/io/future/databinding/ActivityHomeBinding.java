/*
 * Binds the views of the activity_home layout to typed fields, so callers need no findViewById.
 * inflate builds the view tree and hands its root to bind. bind looks up each required child by id
 * in a fixed order and builds the binding only when every one is found. The first id not found is
 * reported by its resource name in a NullPointerException, so a layout that drops or renames one
 * of these views fails as soon as it is bound. The root serves both as getRoot and as
 * listProtection, so the layout's root must be a ProtectionLayout.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for activity_home: the app bar, the fragment frame (a direct child of a
 * CoordinatorLayout) and the bottom navigation. listProtection is the root itself, whose first
 * child receives the system-bar insets.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The same object as listProtection, kept apart as the value getRoot returns.
   */
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHomeBinding(@NonNull ProtectionLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout frame,
      @NonNull ProtectionLayout listProtection, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.frame = frame;
    this.listProtection = listProtection;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only lends its layout params; attachToParent adds the
    // view afterwards, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path below, where id still holds the id that
    // was not found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Not looked up, because it is the root; a root of another type ends in a
      // ClassCastException.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ProtectionLayout) rootView, appbar, bottomNavigation, frame,
          listProtection, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
