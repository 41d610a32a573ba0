/*
 * Holds typed references to every view of the activity_profile_photo layout, so the owning screen
 * can reach its camera, buttons, texts and containers without its own lookups. inflate creates the
 * tree and delegates to bind. bind walks twelve IDs in a fixed order and returns a binding only
 * when all are present; otherwise it throws for the first gap. Fields are final and set once in
 * the constructor, so a binding always reflects the tree it was built from, and inflating again
 * needs a new binding.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.widgets.flow.FlowProfilePictureLayout;

/**
 * Binding for activity_profile_photo: the camera under a round profile frame, the hints and the
 * shutter and confirm controls. listProtection is the root itself, whose first child receives the
 * system-bar insets.
 */
public final class ActivityProfilePhotoBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final LinearLayout after;

  @NonNull
  public final LinearLayout before;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final Button cancelPhoto;

  @NonNull
  public final Button confirmPhoto;

  @NonNull
  public final TextView confirmPhotoText;

  @NonNull
  public final FrameLayout documentActivityContainer;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final TextView documentHint;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout pictureButton;

  @NonNull
  public final FlowProfilePictureLayout pictureSquare;

  /**
   * Parameters follow the field order. All but rootView and listProtection are distinct views
   * found by bind, and those two are always the same root object.
   */
  private ActivityProfilePhotoBinding(@NonNull ProtectionLayout rootView,
      @NonNull LinearLayout after, @NonNull LinearLayout before, @NonNull CameraView camera,
      @NonNull Button cancelPhoto, @NonNull Button confirmPhoto, @NonNull TextView confirmPhotoText,
      @NonNull FrameLayout documentActivityContainer, @NonNull TextView documentDescription,
      @NonNull TextView documentHint, @NonNull ProtectionLayout listProtection,
      @NonNull ImageView logo, @NonNull LinearLayout pictureButton,
      @NonNull FlowProfilePictureLayout pictureSquare) {
    this.rootView = rootView;
    this.after = after;
    this.before = before;
    this.camera = camera;
    this.cancelPhoto = cancelPhoto;
    this.confirmPhoto = confirmPhoto;
    this.confirmPhotoText = confirmPhotoText;
    this.documentActivityContainer = documentActivityContainer;
    this.documentDescription = documentDescription;
    this.documentHint = documentHint;
    this.listProtection = listProtection;
    this.logo = logo;
    this.pictureButton = pictureButton;
    this.pictureSquare = pictureSquare;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so the addView below is the only attach. With
    // a null parent and attachToParent true, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_profile_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried, which is how the
    // message after the block names the exact missing view.
    missingId: {
      id = R.id.after;
      LinearLayout after = ViewBindings.findChildViewById(rootView, id);
      if (after == null) {
        break missingId;
      }

      id = R.id.before;
      LinearLayout before = ViewBindings.findChildViewById(rootView, id);
      if (before == null) {
        break missingId;
      }

      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cancel_photo;
      Button cancelPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cancelPhoto == null) {
        break missingId;
      }

      id = R.id.confirm_photo;
      Button confirmPhoto = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhoto == null) {
        break missingId;
      }

      id = R.id.confirm_photo_text;
      TextView confirmPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhotoText == null) {
        break missingId;
      }

      id = R.id.document_activity_container;
      FrameLayout documentActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentActivityContainer == null) {
        break missingId;
      }

      id = R.id.document_description;
      TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.document_hint;
      TextView documentHint = ViewBindings.findChildViewById(rootView, id);
      if (documentHint == null) {
        break missingId;
      }

      // The root cast sits midway through the lookups. So when after, before or any other earlier
      // view is absent, that missing-ID error wins over a ClassCastException for a wrong root
      // type.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.picture_button;
      LinearLayout pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.id.picture_square;
      // pictureSquare must be a FlowProfilePictureLayout. findChildViewById's generic return is
      // cast to it on assignment, so a view of another type under this ID fails with
      // ClassCastException instead of breaking out.
      FlowProfilePictureLayout pictureSquare = ViewBindings.findChildViewById(rootView, id);
      if (pictureSquare == null) {
        break missingId;
      }

      return new ActivityProfilePhotoBinding((ProtectionLayout) rootView, after, before, camera,
          cancelPhoto, confirmPhoto, confirmPhotoText, documentActivityContainer,
          documentDescription, documentHint, listProtection, logo, pictureButton, pictureSquare);
    }
    // Resolves the numeric ID to its resource name; this runs only after a lookup has failed,
    // never on the success path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
