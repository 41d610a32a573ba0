/*
 * Wraps the tutorial_file_picker layout, whose LinearLayout root also serves as contactsContainer
 * and must contain an upload_file Button. inflate builds the view tree and hands it to bind, which
 * resolves the button once and stores both references in the immutable instance.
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

public final class TutorialFilePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout contactsContainer;

  @NonNull
  public final Button uploadFile;

  private TutorialFilePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsContainer, @NonNull Button uploadFile) {
    this.rootView = rootView;
    this.contactsContainer = contactsContainer;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards only when attachToParent is true. A true
    // flag with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.tutorial_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFilePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before the button is searched for.
      LinearLayout contactsContainer = (LinearLayout) rootView;

      id = R.id.upload_file;
      Button uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      return new TutorialFilePickerBinding((LinearLayout) rootView, contactsContainer, uploadFile);
    }
    // Only upload_file can reach this point, since it is the one ID this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
