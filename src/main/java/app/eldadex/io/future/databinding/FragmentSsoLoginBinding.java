/*
 * Binds fragment_sso_login, whose root is a LinearLayout with no required children, so bind
 * performs no lookups and only checks and casts the root.
 */
package app.eldadex.io.future.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.eldadex.io.future.R;

public final class FragmentSsoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: the layout root is exposed both as this public field and through
   * getRoot().
   */
  @NonNull
  public final LinearLayout root;

  private FragmentSsoLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sso_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsoLoginBinding bind(@NonNull View rootView) {
    // An explicit null check, because @NonNull is not enforced at run time; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a LinearLayout.
    LinearLayout root = (LinearLayout) rootView;

    return new FragmentSsoLoginBinding((LinearLayout) rootView, root);
  }
}
