/*
 * Gives typed access to the single WebView in the fragment_home_custom layout. inflate creates the
 * tree and passes it to bind, which requires that view to be present.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class FragmentHomeCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView customHomeWebView;

  private FragmentHomeCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView customHomeWebView) {
    this.rootView = rootView;
    this.customHomeWebView = customHomeWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root is added at most once, in the branch below. That
    // branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCustomBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, id can only ever hold custom_home_web_view when the break is taken.
    missingId: {
      id = R.id.custom_home_web_view;
      WebView customHomeWebView = ViewBindings.findChildViewById(rootView, id);
      if (customHomeWebView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the WebView has been found, so a wrong
      // root class fails with ClassCastException rather than this block's missing-view error.
      return new FragmentHomeCustomBinding((ConstraintLayout) rootView, customHomeWebView);
    }
    // The message ends in the resource name of the missing id, in package:type/entry form, for
    // example <package>:id/custom_home_web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
