/*
 * Wraps activity_text_area so callers get its root and the single EditText as typed fields. Both
 * inflate overloads go through bind, which finds the text field beneath the root and either
 * constructs the binding or throws with the missing ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_text_area. listProtection is the root itself, whose first child receives
 * the system-bar insets.
 */
public final class ActivityTextAreaBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final EditText textarea;

  private ActivityTextAreaBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull EditText textarea) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.textarea = textarea;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    // Returns the same ProtectionLayout held in listProtection.
    return rootView;
  }

  @NonNull
  public static ActivityTextAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout params here. Attachment happens through
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_text_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a wrong root type throws ClassCastException even if
      // textarea exists.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.textarea;
      EditText textarea = ViewBindings.findChildViewById(rootView, id);
      if (textarea == null) {
        break missingId;
      }

      return new ActivityTextAreaBinding((ProtectionLayout) rootView, listProtection, textarea);
    }
    // Reached only when textarea was not found, so id always equals R.id.textarea here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
