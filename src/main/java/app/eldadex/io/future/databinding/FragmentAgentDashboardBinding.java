/*
 * Binds R.layout.fragment_agent_dashboard, a ConstraintLayout holding a RecyclerView, to typed
 * references. inflate builds the tree and calls bind, which needs only the actions child and
 * throws naming it if absent.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentAgentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actions;

  /**
   * Not a child view: bind sets it to the root itself, so root and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentAgentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actions, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.actions = actions;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false and attached below, so bind receives this layout's root; a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_agent_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actions;
      RecyclerView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      // Cast once actions is found, so a root of another type throws ClassCastException here; the
      // same cast is repeated for rootView in the constructor call.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentAgentDashboardBinding((ConstraintLayout) rootView, actions, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
