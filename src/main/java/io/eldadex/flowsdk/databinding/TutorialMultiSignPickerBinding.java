/*
 * Binds the tutorial_multi_sign_picker layout: a LinearLayout root, exposed again as
 * multisignContainer, that holds a button_multisign Button. inflate creates the tree and delegates
 * to bind, which looks up the button and builds the instance. A missing button ends in a
 * NullPointerException naming its ID.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class TutorialMultiSignPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonMultisign;

  /**
   * Points at the root itself, so changes made through this field and through getRoot act on one
   * view.
   */
  @NonNull
  public final LinearLayout multisignContainer;

  private TutorialMultiSignPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonMultisign, @NonNull LinearLayout multisignContainer) {
    this.rootView = rootView;
    this.buttonMultisign = buttonMultisign;
    this.multisignContainer = multisignContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialMultiSignPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialMultiSignPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by an explicit addView, not by the inflater, so a true flag with a
    // null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_multi_sign_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialMultiSignPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Here the button lookup runs before the root cast, so a missing button is reported even
      // when the root has the wrong type.
      id = R.id.button_multisign;
      Button buttonMultisign = ViewBindings.findChildViewById(rootView, id);
      if (buttonMultisign == null) {
        break missingId;
      }

      LinearLayout multisignContainer = (LinearLayout) rootView;

      return new TutorialMultiSignPickerBinding((LinearLayout) rootView, buttonMultisign,
          multisignContainer);
    }
    // id is button_multisign on every path to this line, since it is the only ID this method
    // assigns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
