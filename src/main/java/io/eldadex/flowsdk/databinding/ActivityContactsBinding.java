/*
 * Holds typed references to the activity_contacts views: the deselect image, the list
 * RecyclerView, the separator and the title layout. bind checks them by id in that order and
 * throws on the first one missing. The root ProtectionLayout is also exposed as listProtection.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ImageView deselect;

  @NonNull
  public final RecyclerView list;

  /**
   * Filled by casting the root in bind, so it is the same object as getRoot().
   */
  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final LinearLayout separator;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Private: instances come only from bind, after every required view was found.
   */
  private ActivityContactsBinding(@NonNull ProtectionLayout rootView, @NonNull ImageView deselect,
      @NonNull RecyclerView list, @NonNull ProtectionLayout listProtection,
      @NonNull LinearLayout separator, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.deselect = deselect;
    this.list = list;
    this.listProtection = listProtection;
    this.separator = separator;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so bind gets the layout's root. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves `id` holding the failed lookup for the exception after the block.
    missingId: {
      id = R.id.deselect;
      ImageView deselect = ViewBindings.findChildViewById(rootView, id);
      if (deselect == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Any root other than a ProtectionLayout fails here with ClassCastException, before
      // separator and title_layout are checked.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.separator;
      LinearLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Only reached when all four lookups returned a view.
      return new ActivityContactsBinding((ProtectionLayout) rootView, deselect, list,
          listProtection, separator, titleLayout);
    }
    // getResourceName turns the failing id into its full name for the message, for example
    // "io.eldadex.flowsdk:id/separator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
