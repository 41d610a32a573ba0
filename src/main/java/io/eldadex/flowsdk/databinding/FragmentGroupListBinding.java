/*
 * Binds the fragment_group_list layout's action_search SearchView and list RecyclerView to
 * non-null fields on a LinearLayout root. The root is also exposed as groupList. The inflate
 * overloads inflate the layout and pass the root to bind, which can also run on an already
 * inflated view. bind checks the children in order and throws with the resource name of the first
 * missing one.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class FragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchView actionSearch;

  /**
   * Not a child: bind assigns the cast root view here, so groupList and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout groupList;

  @NonNull
  public final RecyclerView list;

  private FragmentGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull SearchView actionSearch, @NonNull LinearLayout groupList,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.actionSearch = actionSearch;
    this.groupList = groupList;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params during inflation; the view is attached afterwards
    // so bind receives the layout root. attachToParent true requires a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before each search, so a break reports the first absent view. If action_search
    // is missing, list is never looked up.
    missingId: {
      id = R.id.action_search;
      SearchView actionSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      // A cast between the two lookups. A non-LinearLayout root throws ClassCastException here,
      // after action_search was found but before list is searched.
      LinearLayout groupList = (LinearLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentGroupListBinding((LinearLayout) rootView, actionSearch, groupList, list);
    }
    // Turns the stored id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
