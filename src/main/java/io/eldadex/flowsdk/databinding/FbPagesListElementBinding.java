/*
 * Binds the fb_pages_list_element layout's element_container, icon and page_name views to non-null
 * fields on a RelativeLayout root. The inflate overloads inflate the layout and hand the root to
 * bind, which may also be called directly on an existing view. bind checks the children in a fixed
 * order and throws with the resource name of the first absent one. documentContainer is the root
 * view itself rather than a separate child.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class FbPagesListElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as rootView, because bind assigns the cast root here.
   */
  @NonNull
  public final RelativeLayout documentContainer;

  @NonNull
  public final LinearLayout elementContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView pageName;

  private FbPagesListElementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout documentContainer, @NonNull LinearLayout elementContainer,
      @NonNull ImageView icon, @NonNull TextView pageName) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.elementContainer = elementContainer;
    this.icon = icon;
    this.pageName = pageName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FbPagesListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FbPagesListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params, and attaching is done afterwards, so
    // bind always gets the list element's root. A true attachToParent with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.fb_pages_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FbPagesListElementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The root cast comes first and assigns no id. Every break happens only after id is set, so
    // the later message always names a real lookup, for example element_container when that view
    // is absent.
    missingId: {
      // A non-RelativeLayout root throws ClassCastException here, before any child lookup.
      RelativeLayout documentContainer = (RelativeLayout) rootView;

      id = R.id.element_container;
      LinearLayout elementContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.page_name;
      TextView pageName = ViewBindings.findChildViewById(rootView, id);
      if (pageName == null) {
        break missingId;
      }

      return new FbPagesListElementBinding((RelativeLayout) rootView, documentContainer,
          elementContainer, icon, pageName);
    }
    // Converts the first missing view's id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
