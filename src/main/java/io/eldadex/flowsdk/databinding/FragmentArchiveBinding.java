/*
 * Binds the fragment_archive layout's documents_list RecyclerView, no_data text and tabbar
 * TabLayout to non-null fields on a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass the root to bind. bind can also be applied to a view inflated elsewhere. bind
 * looks the children up in a fixed order and throws with the name of the first one it cannot find,
 * so every instance it returns is complete.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import io.eldadex.flowsdk.R;

public final class FragmentArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView documentsList;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TabLayout tabbar;

  private FragmentArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentsList, @NonNull TextView noData, @NonNull TabLayout tabbar) {
    this.rootView = rootView;
    this.documentsList = documentsList;
    this.noData = noData;
    this.tabbar = tabbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params during inflation; attaching happens afterwards, so
    // bind sees the fragment root. attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves the first missing view's id. If
    // documents_list is absent, the message names it, and no_data and tabbar are not searched.
    missingId: {
      id = R.id.documents_list;
      RecyclerView documentsList = ViewBindings.findChildViewById(rootView, id);
      if (documentsList == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.tabbar;
      TabLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three lookups succeed, so a wrong root type
      // surfaces as ClassCastException at this point.
      return new FragmentArchiveBinding((ConstraintLayout) rootView, documentsList, noData, tabbar);
    }
    // Turns the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
