/*
 * Binds tutorial_contact_picker, a LinearLayout holding an add-contacts button and latitude and
 * longitude text views; the root also serves as the contacts container. bind resolves
 * add_contacts, then latitude, then longitude. It throws a NullPointerException naming the first
 * of these that is missing.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class TutorialContactPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addContacts;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout contactsContainer;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final TextView longitude;

  private TutorialContactPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button addContacts, @NonNull LinearLayout contactsContainer,
      @NonNull TextView latitude, @NonNull TextView longitude) {
    this.rootView = rootView;
    this.addContacts = addContacts;
    this.contactsContainer = contactsContainer;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialContactPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialContactPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params here; with attachToParent true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.tutorial_contact_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialContactPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if add_contacts exists but latitude does not, id holds latitude when the block
    // breaks, since the container step does not touch id.
    missingId: {
      id = R.id.add_contacts;
      Button addContacts = ViewBindings.findChildViewById(rootView, id);
      if (addContacts == null) {
        break missingId;
      }

      // No lookup for the container: it is the root cast to LinearLayout, so it cannot be missing
      // and id stays unchanged. A root of another type throws ClassCastException here, after
      // add_contacts has already been found.
      LinearLayout contactsContainer = (LinearLayout) rootView;

      id = R.id.latitude;
      TextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      return new TutorialContactPickerBinding((LinearLayout) rootView, addContacts,
          contactsContainer, latitude, longitude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
