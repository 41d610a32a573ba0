/*
 * Binds the contacts_list_element layout's contact_name text, letter_icon (a MaterialLetterIcon)
 * and selected image to non-null fields on a ConstraintLayout root. The inflate overloads inflate
 * the layout and pass the root to bind, and bind also works on a view inflated elsewhere. bind
 * checks the children in a fixed order and throws with the resource name of the first missing one,
 * so every returned instance is complete. elementContainer is the root itself, not a separate
 * child.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ivbaranov.mli.MaterialLetterIcon;

import io.eldadex.flowsdk.R;

public final class ContactsListElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactName;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout elementContainer;

  @NonNull
  public final MaterialLetterIcon letterIcon;

  @NonNull
  public final ImageView selected;

  private ContactsListElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactName, @NonNull ConstraintLayout elementContainer,
      @NonNull MaterialLetterIcon letterIcon, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.elementContainer = elementContainer;
    this.letterIcon = letterIcon;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done afterwards, so
    // bind receives the element root. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.contacts_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListElementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its search, so a break leaves the first missing view's id. For
    // example, a layout without letter_icon fails naming letter_icon, and selected is not looked
    // up.
    missingId: {
      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      // A cast, not a lookup. A root that is not a ConstraintLayout throws ClassCastException here
      // instead of the missing-view exception.
      ConstraintLayout elementContainer = (ConstraintLayout) rootView;

      id = R.id.letter_icon;
      MaterialLetterIcon letterIcon = ViewBindings.findChildViewById(rootView, id);
      if (letterIcon == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new ContactsListElementBinding((ConstraintLayout) rootView, contactName,
          elementContainer, letterIcon, selected);
    }
    // Only reached through a break; turns the stored id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
