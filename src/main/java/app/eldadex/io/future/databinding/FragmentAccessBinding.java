/*
 * Binds R.layout.fragment_access to typed references for a RelativeLayout root, a Button, a
 * TextView and two ImageViews. inflate builds the tree and passes it to bind. bind checks the four
 * children in the order access, eula, logo, whiteLabelBg and either returns a populated instance
 * or throws naming the first one missing.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentAccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button access;

  @NonNull
  public final TextView eula;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView whiteLabelBg;

  /**
   * Only bind calls this private constructor, after all four lookups have returned non-null views.
   */
  private FragmentAccessBinding(@NonNull RelativeLayout rootView, @NonNull Button access,
      @NonNull TextView eula, @NonNull ImageView logo, @NonNull ImageView whiteLabelBg) {
    this.rootView = rootView;
    this.access = access;
    this.eula = eula;
    this.logo = logo;
    this.whiteLabelBg = whiteLabelBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; the view is added to it below so
    // bind always gets this layout's own root.
    View root = inflater.inflate(R.layout.fragment_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.access;
      Button access = ViewBindings.findChildViewById(rootView, id);
      if (access == null) {
        break missingId;
      }

      id = R.id.eula;
      TextView eula = ViewBindings.findChildViewById(rootView, id);
      if (eula == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.whiteLabelBg;
      ImageView whiteLabelBg = ViewBindings.findChildViewById(rootView, id);
      if (whiteLabelBg == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only when every child was found.
      return new FragmentAccessBinding((RelativeLayout) rootView, access, eula, logo, whiteLabelBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree lacking logo yields this message with logo's full resource name, and
    // whiteLabelBg is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
