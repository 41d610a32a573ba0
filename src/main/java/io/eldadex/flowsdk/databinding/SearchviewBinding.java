/*
 * Binds searchview, a layout whose root is itself a SearchView, so the binding holds only that
 * root and looks up no children. Inflate hands the view to bind, which rejects null and casts.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.eldadex.flowsdk.R;

public final class SearchviewBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  private SearchviewBinding(@NonNull SearchView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.searchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchviewBinding bind(@NonNull View rootView) {
    // Explicit check, because with no child lookup nothing else would fail on a null view; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a SearchView fails this cast with ClassCastException.
    return new SearchviewBinding((SearchView) rootView);
  }
}
