/*
 * Wraps one inflated archive list row and gives typed references to its views, so callers need no
 * repeated lookups. Both inflate overloads inflate the row layout and pass the result to bind,
 * which is the only caller of the private constructor. bind looks up nine children by id in a
 * fixed order and throws on the first one absent, so a returned instance holds only non-null
 * views. The root view also serves as documentContainer, so both fields name the same
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.eldadex.flowsdk.R;

public final class ArchiveListElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout documentContainer;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final TextView documentReadStatus;

  @NonNull
  public final TextView documentTime;

  @NonNull
  public final TextView documentTitle;

  @NonNull
  public final LinearLayout elementContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout status;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final Guideline vericalGuide;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ArchiveListElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout documentContainer, @NonNull TextView documentDescription,
      @NonNull TextView documentReadStatus, @NonNull TextView documentTime,
      @NonNull TextView documentTitle, @NonNull LinearLayout elementContainer,
      @NonNull ImageView icon, @NonNull LinearLayout status, @NonNull ImageView statusIcon,
      @NonNull Guideline vericalGuide) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.documentDescription = documentDescription;
    this.documentReadStatus = documentReadStatus;
    this.documentTime = documentTime;
    this.documentTitle = documentTitle;
    this.elementContainer = elementContainer;
    this.icon = icon;
    this.status = status;
    this.statusIcon = statusIcon;
    this.vericalGuide = vericalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveListElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always refused here and done by the branch below instead.
    View root = inflater.inflate(R.layout.archive_list_element, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ArchiveListElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before looking it up, so when a break leaves the block, id still
    // holds the id that failed. For example, if document_time is absent, the lookups for
    // document_description and document_read_status succeed, id is set to R.id.document_time, and
    // the break carries that value to the error message.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout documentContainer = (ConstraintLayout) rootView;

      id = R.id.document_description;
      // Searches below rootView by id. A null result means the layout has no such child reachable
      // from the root.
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

      id = R.id.element_container;
      LinearLayout elementContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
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

      id = R.id.verical_guide;
      // The Guideline must also be present. Its absence fails the bind like any other view.
      Guideline vericalGuide = ViewBindings.findChildViewById(rootView, id);
      if (vericalGuide == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView is cast again here and is the same
      // object as documentContainer.
      return new ArchiveListElementBinding((ConstraintLayout) rootView, documentContainer,
          documentDescription, documentReadStatus, documentTime, documentTitle, elementContainer,
          icon, status, statusIcon, vericalGuide);
    }
    // Turns the numeric id into its resource name, so the exception names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException, so callers catching by type see it as a
    // null failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
