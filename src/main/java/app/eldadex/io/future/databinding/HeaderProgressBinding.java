/*
 * Binds header_progress, a RelativeLayout root whose single required child is a ProgressBar with
 * ID spinner. inflate creates the root and bind looks up the spinner, throwing a
 * NullPointerException that names the ID if it is absent.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class HeaderProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Private; bind is its only caller and passes a spinner it has already checked for null.
   */
  private HeaderProgressBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; bind casts
    // that root.
    View root = inflater.inflate(R.layout.header_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderProgressBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      // There is only one lookup, so a failure here always reports spinner.
      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only when the spinner was found.
      return new HeaderProgressBinding((RelativeLayout) rootView, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
