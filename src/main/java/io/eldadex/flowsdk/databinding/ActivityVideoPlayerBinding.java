/*
 * Binds the activity_video_player layout to a VideoView and its root. inflate and bind either
 * yield a binding whose fields are all set or give no binding at all. A missing player view ends
 * in an exception naming its ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_video_player. listProtection is the root itself, whose first child receives
 * the system-bar insets.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final VideoView player;

  /**
   * Both ProtectionLayout parameters receive the same object from bind.
   */
  private ActivityVideoPlayerBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull VideoView player) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.player = player;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater. A true value with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ProtectionLayout throws ClassCastException before the player is
      // looked up.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.player;
      // The search covers the root's descendants only, so a VideoView whose ID sits on the root
      // itself would not be found.
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((ProtectionLayout) rootView, listProtection, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
