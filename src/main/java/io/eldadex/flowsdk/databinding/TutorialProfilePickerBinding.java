/*
 * Gives typed access to the tutorial_profile_picker layout. Its LinearLayout root doubles as
 * documentContainer and holds a description TextView, a picker ImageView and a circular preview
 * from the CircleImageView library. inflate produces the tree and passes it to bind, which
 * resolves the three children in order and builds the immutable holder. Any absent child stops
 * binding with a NullPointerException naming that child's ID.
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.eldadex.flowsdk.R;

public final class TutorialProfilePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of rootView, because bind stores the same cast root in both fields.
   */
  @NonNull
  public final LinearLayout documentContainer;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final ImageView documentPickerButton;

  /**
   * Declared as CircleImageView, so the view under the preview ID must be that type or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView preview;

  private TutorialProfilePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout documentContainer, @NonNull TextView documentDescription,
      @NonNull ImageView documentPickerButton, @NonNull CircleImageView preview) {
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
  public static TutorialProfilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialProfilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached through addView only if requested. A true flag with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_profile_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialProfilePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go description, picker button, preview, and the first missing one breaks out with id
    // still set to it. For example, a layout lacking only preview reports preview.
    missingId: {
      LinearLayout documentContainer = (LinearLayout) rootView;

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
      CircleImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new TutorialProfilePickerBinding((LinearLayout) rootView, documentContainer,
          documentDescription, documentPickerButton, preview);
    }
    // getResourceName turns the numeric ID into its full package:id/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
