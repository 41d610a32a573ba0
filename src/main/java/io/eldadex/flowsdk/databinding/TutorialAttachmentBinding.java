/*
 * Binds tutorial_attachment, a RelativeLayout row for a document entry. The row has a title,
 * description, time and read status text, an icon, and a status area with its own icon. bind takes
 * the root as the document container, then looks up the seven children in a fixed order. It stops
 * at the first missing one and throws a NullPointerException with its resource name. Both inflate
 * overloads create the view detached, add it to the parent if asked, and pass it to bind, so every
 * instance comes from a fully resolved tree.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class TutorialAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final RelativeLayout documentContainer;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final TextView documentReadStatus;

  @NonNull
  public final TextView documentTime;

  @NonNull
  public final TextView documentTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout status;

  @NonNull
  public final ImageView statusIcon;

  private TutorialAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout documentContainer, @NonNull TextView documentDescription,
      @NonNull TextView documentReadStatus, @NonNull TextView documentTime,
      @NonNull TextView documentTitle, @NonNull ImageView icon, @NonNull LinearLayout status,
      @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.documentDescription = documentDescription;
    this.documentReadStatus = documentReadStatus;
    this.documentTime = documentTime;
    this.documentTitle = documentTitle;
    this.icon = icon;
    this.status = status;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; with attachToParent true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.tutorial_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialAttachmentBinding bind(@NonNull View rootView) {
    // The root view itself is the document container.
    RelativeLayout documentContainer = (RelativeLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for the error: with title and time both absent, the message names
    // document_time because it is checked before document_title.
    missingId: {
      id = R.id.document_description;
      TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.document_read_status;
      TextView documentReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (documentReadStatus == null) {
        break missingId;
      }

      id = R.id.document_time;
      TextView documentTime = ViewBindings.findChildViewById(rootView, id);
      if (documentTime == null) {
        break missingId;
      }

      id = R.id.document_title;
      TextView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as documentContainer; both are the same view.
      return new TutorialAttachmentBinding((RelativeLayout) rootView, documentContainer,
          documentDescription, documentReadStatus, documentTime, documentTitle, icon, status,
          statusIcon);
    }
    // Reached only after a break, when id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
