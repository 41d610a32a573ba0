/*
 * Binds the tutorial_switch_view layout: a RelativeLayout root, exposed again as
 * contactsContainer, containing a Switch and its label TextView. inflate builds the view tree and
 * calls bind, which casts the root, resolves both children in order and returns the immutable
 * holder. A missing child throws a NullPointerException whose message names that child's ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class TutorialSwitchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, so it and getRoot return one and the same view.
   */
  @NonNull
  public final RelativeLayout contactsContainer;

  /**
   * Declared as android.widget.Switch, so the view under switchButton must be a Switch or
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchButton;

  @NonNull
  public final TextView switchLabel;

  private TutorialSwitchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contactsContainer, @NonNull Switch switchButton,
      @NonNull TextView switchLabel) {
    this.rootView = rootView;
    this.contactsContainer = contactsContainer;
    this.switchButton = switchButton;
    this.switchLabel = switchLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by addView only when attachToParent is true. A null parent
    // with a true flag throws NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSwitchViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The cast precedes the lookups, which run switchButton then switchLabel. A layout missing
    // both reports switchButton.
    missingId: {
      RelativeLayout contactsContainer = (RelativeLayout) rootView;

      id = R.id.switchButton;
      Switch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchLabel;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      return new TutorialSwitchViewBinding((RelativeLayout) rootView, contactsContainer,
          switchButton, switchLabel);
    }
    // getResourceName renders the last looked-up ID in full package:id/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
