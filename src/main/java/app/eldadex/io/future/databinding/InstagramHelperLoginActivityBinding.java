/*
 * Binds instagram_helper_login_activity, a RelativeLayout root holding one WebView,
 * instaLoginWebview. inflate inflates the layout and passes its root to bind. bind requires the
 * WebView to be a descendant of that root and otherwise throws a NullPointerException naming its
 * ID.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.eldadex.io.future.R;

public final class InstagramHelperLoginActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The WebView found under insta_login_webview; bind guarantees it is non-null.
   */
  @NonNull
  public final WebView instaLoginWebview;

  private InstagramHelperLoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView instaLoginWebview) {
    this.rootView = rootView;
    this.instaLoginWebview = instaLoginWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstagramHelperLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The view is added after inflation, and bind
   * runs on the layout root either way.
   */
  @NonNull
  public static InstagramHelperLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.instagram_helper_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstagramHelperLoginActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.insta_login_webview;
      // Searches the root's children, not the root itself. The result is cast to WebView on
      // assignment, so a view of another class under this ID throws ClassCastException.
      WebView instaLoginWebview = ViewBindings.findChildViewById(rootView, id);
      if (instaLoginWebview == null) {
        break missingId;
      }

      return new InstagramHelperLoginActivityBinding((RelativeLayout) rootView, instaLoginWebview);
    }
    // Only one ID is checked, so this name is always that of insta_login_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
