/*
 * Pairs the activity_signature layout with fields for its SignaturePad and two buttons. inflate
 * hands the new tree to bind, and bind checks cancel, confirm and signature_pad in that order. It
 * builds the binding only if all three exist, and otherwise throws for the first one absent.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.insets.ProtectionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.eldadex.flowsdk.R;

/**
 * Binding for activity_signature: the signature pad with its clear and confirm buttons.
 * listProtection is the root itself, whose first child receives the system-bar insets.
 */
public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ProtectionLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ProtectionLayout listProtection;

  @NonNull
  public final SignaturePad signaturePad;

  /**
   * rootView backs getRoot, while listProtection exposes the same object as a public field.
   */
  private ActivitySignatureBinding(@NonNull ProtectionLayout rootView, @NonNull Button cancel,
      @NonNull Button confirm, @NonNull ProtectionLayout listProtection,
      @NonNull SignaturePad signaturePad) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.listProtection = listProtection;
    this.signaturePad = signaturePad;
  }

  @Override
  @NonNull
  public ProtectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the root is attached only through
    // addView below, and only once.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The cast has no instanceof check, so a root of another type throws ClassCastException
      // here, after both buttons were found.
      ProtectionLayout listProtection = (ProtectionLayout) rootView;

      id = R.id.signature_pad;
      // A missing signature pad breaks out with id set to signature_pad, so the exception names
      // that ID.
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      return new ActivitySignatureBinding((ProtectionLayout) rootView, cancel, confirm,
          listProtection, signaturePad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the full resource name, for example one ending in
    // id/signature_pad when that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
