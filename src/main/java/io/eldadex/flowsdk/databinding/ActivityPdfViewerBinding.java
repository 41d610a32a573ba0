/*
 * Binds the activity_pdf_viewer layout to a root ProtectionLayout field and a PDFView field. Both
 * inflate overloads funnel into bind, which looks the PDFView up by ID beneath the root. The
 * binding is built only when that view is found, so callers can use pdfView without null checks.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_pdf_viewer. listProtection is the root itself, whose first child receives
 * the system-bar insets.
 */
public final class ActivityPdfViewerBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final PDFView pdfView;

  /**
   * bind passes the same root object as both rootView and listProtection.
   */
  private ActivityPdfViewerBinding(@NonNull ProtectionLayout rootView,
      @NonNull ProtectionLayout listProtection, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.listProtection = listProtection;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout params from the XML have no container to produce
    // them, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.pdf_view;
      // findChildViewById searches the root's descendants, not the root itself. A null here means
      // the layout has no view with pdf_view, and control drops to the exception below, which
      // names that ID.
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      return new ActivityPdfViewerBinding((ProtectionLayout) rootView, listProtection, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
