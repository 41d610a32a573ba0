/*
 * Binds tutorial_document_picker, a LinearLayout whose root is also the document container,
 * holding a description text, a picker image and a preview image. bind casts the root, then looks
 * up document_description, document_picker_button and preview in that order. The first missing one
 * ends the lookup with a NullPointerException naming its resource. The cast comes before the
 * lookups, so a root of the wrong type fails with ClassCastException before any id is checked.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class TutorialDocumentPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final LinearLayout documentContainer;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final ImageView documentPickerButton;

  @NonNull
  public final ImageView preview;

  private TutorialDocumentPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout documentContainer, @NonNull TextView documentDescription,
      @NonNull ImageView documentPickerButton, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.documentDescription = documentDescription;
    this.documentPickerButton = documentPickerButton;
    this.preview = preview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialDocumentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialDocumentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; with attachToParent true it must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.tutorial_document_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialDocumentPickerBinding bind(@NonNull View rootView) {
    // The root view itself is the document container.
    LinearLayout documentContainer = (LinearLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, with only preview absent, the first two lookups succeed and the message names
    // preview.
    missingId: {
      id = R.id.document_description;
      TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.document_picker_button;
      ImageView documentPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (documentPickerButton == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // rootView and documentContainer both receive the same cast root.
      return new TutorialDocumentPickerBinding((LinearLayout) rootView, documentContainer,
          documentDescription, documentPickerButton, preview);
    }
    // id always holds a real resource id here, since it is assigned before each lookup, so
    // getResourceName can name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
