/*
 * Resolves the views of activity_document_photo into final fields once, at bind time. inflate
 * inflates the layout and, when asked, adds it to the parent before calling bind. bind looks up
 * each required view by ID and fails with the resource name of the first one missing. The root is
 * a ProtectionLayout and is exposed twice, through getRoot and as listProtection.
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

/**
 * Binding for activity_document_photo: the camera under a crop frame with its mask panes, the
 * hints and the shutter and confirm controls. listProtection is the root itself, whose first child
 * receives the system-bar insets.
 */
public final class ActivityDocumentPhotoBinding implements ViewBinding {
  /**
   * Same object as listProtection.
   */
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final LinearLayout above;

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
  public final LinearLayout first;

  /**
   * Not looked up by ID: it is the root itself, cast in bind.
   */
  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout pictureButton;

  @NonNull
  public final LinearLayout pictureSquare;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout second;

  private ActivityDocumentPhotoBinding(@NonNull ProtectionLayout rootView,
      @NonNull LinearLayout above, @NonNull LinearLayout after, @NonNull LinearLayout before,
      @NonNull CameraView camera, @NonNull Button cancelPhoto, @NonNull Button confirmPhoto,
      @NonNull TextView confirmPhotoText, @NonNull FrameLayout documentActivityContainer,
      @NonNull TextView documentDescription, @NonNull TextView documentHint,
      @NonNull LinearLayout first, @NonNull ProtectionLayout listProtection,
      @NonNull ImageView logo, @NonNull LinearLayout pictureButton,
      @NonNull LinearLayout pictureSquare, @NonNull ImageView previewImage,
      @NonNull LinearLayout second) {
    this.rootView = rootView;
    this.above = above;
    this.after = after;
    this.before = before;
    this.camera = camera;
    this.cancelPhoto = cancelPhoto;
    this.confirmPhoto = confirmPhoto;
    this.confirmPhotoText = confirmPhotoText;
    this.documentActivityContainer = documentActivityContainer;
    this.documentDescription = documentDescription;
    this.documentHint = documentHint;
    this.first = first;
    this.listProtection = listProtection;
    this.logo = logo;
    this.pictureButton = pictureButton;
    this.pictureSquare = pictureSquare;
    this.previewImage = previewImage;
    this.second = second;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters; attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_document_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentPhotoBinding bind(@NonNull View rootView) {
    // Holds the ID being searched and is set before each lookup, so after a break it names the
    // view that was not found.
    int id;
    // Any missing view breaks out of this labelled block to the error below. The lookups run in
    // field order, so only the first missing ID is reported.
    missingId: {
      id = R.id.above;
      // findChildViewById searches the root's children and their subtrees but not the root, and
      // gives null when no view has the ID.
      LinearLayout above = ViewBindings.findChildViewById(rootView, id);
      if (above == null) {
        break missingId;
      }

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

      id = R.id.first;
      LinearLayout first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so it is cast directly; a root of another type
      // throws ClassCastException here instead of the missing-view error.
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
      LinearLayout pictureSquare = ViewBindings.findChildViewById(rootView, id);
      if (pictureSquare == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.second;
      LinearLayout second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is passed twice, as rootView and
      // as listProtection.
      return new ActivityDocumentPhotoBinding((ProtectionLayout) rootView, above, after, before,
          camera, cancelPhoto, confirmPhoto, confirmPhotoText, documentActivityContainer,
          documentDescription, documentHint, first, listProtection, logo, pictureButton,
          pictureSquare, previewImage, second);
    }
    // Turns the last ID tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
