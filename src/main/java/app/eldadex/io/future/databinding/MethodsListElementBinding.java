/*
 * Binds methods_list_element, a RelativeLayout root holding text views, an icon and a LinearLayout
 * container. inflate creates the root and hands it to bind, which looks up six required children
 * by ID and stops at the first absent one. methodContainer is not looked up; it is the root
 * itself, so it and getRoot() refer to the same object.
 */
package app.eldadex.io.future.databinding;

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

import app.eldadex.io.future.R;

public final class MethodsListElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final LinearLayout elementContainer;

  @NonNull
  public final TextView expiringDate;

  @NonNull
  public final TextView favourite;

  @NonNull
  public final ImageView icon;

  /**
   * Alias of rootView, assigned by casting the root rather than found by ID.
   */
  @NonNull
  public final RelativeLayout methodContainer;

  @NonNull
  public final TextView methodTitle;

  /**
   * Private; bind is the only caller and passes values it has already checked for null.
   */
  private MethodsListElementBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardNumber, @NonNull LinearLayout elementContainer,
      @NonNull TextView expiringDate, @NonNull TextView favourite, @NonNull ImageView icon,
      @NonNull RelativeLayout methodContainer, @NonNull TextView methodTitle) {
    this.rootView = rootView;
    this.cardNumber = cardNumber;
    this.elementContainer = elementContainer;
    this.expiringDate = expiringDate;
    this.favourite = favourite;
    this.icon = icon;
    this.methodContainer = methodContainer;
    this.methodTitle = methodTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MethodsListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent for addView. attachToRoot false makes inflate
   * return the layout root that bind expects.
   */
  @NonNull
  public static MethodsListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.methods_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MethodsListElementBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    // Lookups run in field order, with the root cast for methodContainer placed between them; the
    // first null breaks out to the error path.
    missingId: {
      id = R.id.card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.element_container;
      LinearLayout elementContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
        break missingId;
      }

      id = R.id.expiring_date;
      TextView expiringDate = ViewBindings.findChildViewById(rootView, id);
      if (expiringDate == null) {
        break missingId;
      }

      id = R.id.favourite;
      TextView favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      id = R.id.icon;
      // The result is cast to ImageView on assignment, so a view of another class under this ID
      // throws ClassCastException.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root by cast, because findChildViewById looks only among children. id still
      // holds R.id.icon here, but it is reassigned before the next lookup, so error messages stay
      // correct.
      RelativeLayout methodContainer = (RelativeLayout) rootView;

      // This lookup runs after the cast above, so a root of the wrong type throws
      // ClassCastException before a missing method_title could be reported.
      id = R.id.method_title;
      TextView methodTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodTitle == null) {
        break missingId;
      }

      return new MethodsListElementBinding((RelativeLayout) rootView, cardNumber, elementContainer,
          expiringDate, favourite, icon, methodContainer, methodTitle);
    }
    // Turns the ID of the failed lookup into its package:type/entry name; this throws
    // Resources.NotFoundException if the resources do not define the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
